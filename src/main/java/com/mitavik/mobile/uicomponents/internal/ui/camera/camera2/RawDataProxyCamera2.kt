/*
 * Camera2 raw data proxy that passes each Image to the registered callback, if there is one.
 */
package com.mitavik.mobile.uicomponents.internal.ui.camera.camera2

import android.media.Image
import android.os.Build

import androidx.annotation.RequiresApi

import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraRawDataProxy

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
internal class RawDataProxyCamera2 : CameraRawDataProxy {

    /**
     * Null until a callback is set; images that arrive while it is null are dropped.
     */
    private var rawDataCallback: CameraRawDataProxy.RawDataCallback? = null

    override fun onImage(image: Image) {
        rawDataCallback?.onImage(image)
    }

    override fun addCallbackBuffer(buffer: ByteArray) {
    }

    /**
     * Passing null unregisters the current callback.
     */
    override fun setRawDataCallback(callback: CameraRawDataProxy.RawDataCallback?) {
        rawDataCallback = callback
    }
}
