package com.mitavik.mobile.uicomponents.internal.ui.camera

import androidx.annotation.MainThread

@MainThread
interface CameraCompatCallbacks {
    fun onCameraReady()

    /**
     * Negative codes: -1 camera not available, -2 preview surface failed, -100 capture failed.
     */
    fun onCameraError(errorCode: Int)

    fun onBackFacingCameraNotFound()
}
