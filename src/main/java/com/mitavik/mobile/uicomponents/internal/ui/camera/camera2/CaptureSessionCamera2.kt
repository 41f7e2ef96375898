/*
 * Camera2 capture session that only acts on two of its hooks. A stored picture is wrapped with the
 * current orientation into a PhotoCaptureResult and posted to a handler on the main looper. A
 * capture result is passed on to the callback; the other hooks do nothing.
 */
package com.mitavik.mobile.uicomponents.internal.ui.camera.camera2

import android.os.Handler
import android.os.Looper

import androidx.annotation.MainThread

import com.mitavik.mobile.uicomponents.internal.ui.camera.CaptureInfo
import com.mitavik.mobile.uicomponents.internal.ui.camera.CaptureSession
import com.mitavik.mobile.uicomponents.internal.ui.camera.PhotoCaptureResult
import com.mitavik.mobile.uicomponents.internal.ui.camera.StoreInfo

internal class CaptureSessionCamera2(val callback: Callback) : CaptureSession() {

    /**
     * Uses the main looper with this session as its message callback, so a message posted from any
     * thread is handled on the main thread.
     */
    private val mainThreadHandler = Handler(Looper.getMainLooper(), this)

    override fun onHandleTakePicture() {
    }

    override fun onHandleStorePicture(info: CaptureInfo) {
    }

    override fun onHandleCaptureResult(result: PhotoCaptureResult) {
        callback.onCaptureFinished(result)
    }

    @MainThread
    override fun onHandlePictureStored(storeInfo: StoreInfo) {
        // Reads orientation at this moment, so it must be set before the picture is stored.
        val result = PhotoCaptureResult(
            storeInfo.bitmap,
            orientation,
            storeInfo.width,
            storeInfo.height
        )
        // Hands the result over to the main thread handler
        mainThreadHandler.obtainMessage(-1143079216, result).sendToTarget()
    }

    /**
     * Rotation put into each result built by onHandlePictureStored; it defaults to 0.
     */
    var orientation: Int = 0

    override fun onHandleCaptureError() {
    }

    /**
     * Callback interface for [CaptureSessionCamera2].
     */
    interface Callback {
        /**
         * Called when a capture has finished.
         *
         * @param result capture result
         */
        fun onCaptureFinished(result: PhotoCaptureResult)
    }

}
