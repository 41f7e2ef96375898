/*
 * Notified when the camera's shutter fires.
 */
package com.mitavik.mobile.uicomponents.internal.ui.camera

interface ShutterCallbackCompat {
    fun onShutter()
}
