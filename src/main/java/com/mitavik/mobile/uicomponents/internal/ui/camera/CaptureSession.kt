package com.mitavik.mobile.uicomponents.internal.ui.camera

import android.graphics.Bitmap
import android.os.Handler
import android.os.Message

/**
 * A JPEG taken by the camera, with the orientation it was taken in.
 */
class CaptureInfo(
    @JvmField val orientation: Int,
    @JvmField val data: ByteArray
)

/**
 * A taken picture decoded to a bitmap.
 */
class StoreInfo(
    @JvmField val width: Int,
    @JvmField val height: Int,
    @JvmField val bitmap: Bitmap
)

/**
 * Steps of taking a picture, run as messages on the handlers the session is the callback of.
 */
abstract class CaptureSession : Handler.Callback {

    abstract fun onHandleTakePicture()

    abstract fun onHandleStorePicture(info: CaptureInfo)

    abstract fun onHandlePictureStored(storeInfo: StoreInfo)

    abstract fun onHandleCaptureResult(result: PhotoCaptureResult)

    abstract fun onHandleCaptureError()

    override fun handleMessage(message: Message): Boolean {
        when (message.what) {
            MSG_TAKE_PICTURE -> onHandleTakePicture()
            MSG_STORE_PICTURE -> onHandleStorePicture(message.obj as CaptureInfo)
            MSG_PICTURE_STORED -> onHandlePictureStored(message.obj as StoreInfo)
            MSG_CAPTURE_RESULT -> onHandleCaptureResult(message.obj as PhotoCaptureResult)
            MSG_CAPTURE_ERROR -> onHandleCaptureError()
            else -> return false
        }
        return true
    }

    companion object {
        const val MSG_TAKE_PICTURE = -1426006272
        const val MSG_STORE_PICTURE = -791613427
        const val MSG_PICTURE_STORED = -1412567296
        const val MSG_CAPTURE_RESULT = -1143079216
        const val MSG_CAPTURE_ERROR = -1160712179
    }
}
