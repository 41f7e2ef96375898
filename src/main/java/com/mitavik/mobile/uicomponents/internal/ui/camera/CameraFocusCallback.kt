/*
 * Receives whether an autofocus attempt ended in focus.
 */
package com.mitavik.mobile.uicomponents.internal.ui.camera

interface CameraFocusCallback {
    fun onAutoFocus(isFocused: Boolean)
}
