/*
 * Receives the result of taking pictures, on the main thread.
 */
package com.mitavik.mobile.uicomponents.internal.ui.camera

import androidx.annotation.MainThread

interface CameraPicturesTakenCallback {
    @MainThread
    fun onPicturesTaken(result: PhotoCaptureResult)
}
