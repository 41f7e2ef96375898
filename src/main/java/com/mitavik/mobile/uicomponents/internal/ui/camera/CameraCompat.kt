package com.mitavik.mobile.uicomponents.internal.ui.camera

import androidx.annotation.MainThread

/**
 * A camera as the capture view drives it: open and close it, switch the flashlight, and the
 * features scenarios use ([CameraFeaturesCompat]).
 */
@MainThread
interface CameraCompat : CameraFeaturesCompat {
    fun open()

    fun release()

    fun destroy()

    fun hasCamera(): Boolean

    fun isCameraReady(): Boolean

    fun hasFlashlight(): Boolean

    fun isFlashlightEnabled(): Boolean

    fun setFlashlightEnabled(isEnabled: Boolean)
}
