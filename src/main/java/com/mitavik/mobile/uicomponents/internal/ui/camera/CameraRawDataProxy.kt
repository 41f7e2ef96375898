package com.mitavik.mobile.uicomponents.internal.ui.camera

import android.media.Image

/**
 * Hands the camera's preview frames to a callback: NV21 byte arrays (legacy camera, into buffers
 * given with [addCallbackBuffer]) or YUV images (Camera2).
 */
interface CameraRawDataProxy {
    interface RawDataCallback {
        fun onRawData(frame: ByteArray)

        fun onImage(image: Image)
    }

    fun setRawDataCallback(callback: RawDataCallback?)

    fun addCallbackBuffer(buffer: ByteArray)

    fun onImage(image: Image)
}
