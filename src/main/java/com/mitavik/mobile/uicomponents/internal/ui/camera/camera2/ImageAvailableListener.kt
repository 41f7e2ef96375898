/*
 * Decodes frames from both of `Camera2`'s readers, with `classId` choosing the path. A still frame
 * has its JPEG plane copied and decoded. The decoded picture is posted to the main thread as
 * COMPLETED with a `StoreInfo`, or ERROR if decoding fails. `frameNumber` is then advanced, and
 * `takingPicture` is cleared when it reaches `burstLimit`. A preview frame goes to the raw data
 * proxy.
 */
package com.mitavik.mobile.uicomponents.internal.ui.camera.camera2

import android.media.ImageReader
import android.os.Message

import com.mitavik.mobile.uicomponents.internal.ui.camera.StoreInfo
import com.mitavik.mobile.uicomponents.internal.ui.camera.legacy.getBitmapFromByteArray

/**
 * A [ImageReader.OnImageAvailableListener] for preview and for handling takePicture
 */
internal class ImageAvailableListener(val camera: Camera2, val classId: Int): ImageReader.OnImageAvailableListener {
    override fun onImageAvailable(reader: ImageReader?) {
        when (classId) {
            CLASS_CAPTURE -> {
                // `use` closes the image after it is read. The readers hold one image each, so the
                // next frame cannot arrive until then.
                reader!!.acquireNextImage()?.use {
                    val buffer = it.planes[0].buffer
                    val bytes = ByteArray(buffer.remaining())
                    buffer.get(bytes)
                    val bitmap = bytes.getBitmapFromByteArray()
                    if (bitmap != null) {
                        val obj = StoreInfo(camera.previewInfo.photoWidth, camera.previewInfo.photoHeight, bitmap)
                        Message.obtain(camera.mainThreadHandler, Camera2.MSG_ON_CAPTURE_COMPLETED, obj).sendToTarget()
                    } else {
                        Message.obtain(camera.mainThreadHandler, Camera2.MSG_ON_CAPTURE_ERROR).sendToTarget()
                    }
                    camera.apply {
                        frameNumber += 1

                        // With a burst of 3, `takingPicture` is cleared when the third image is
                        // received.
                        if (burstLimit == camera.frameNumber) {
                            takingPicture = false
                        }
                    }
                }
            }

            CLASS_PREVIEW_RAW_DATA_PROXY -> {
                reader?.acquireNextImage()?.use {
                    camera.cameraRawDataProxy.onImage(it)
                }
            }
        }
    }

    companion object {
        const val CLASS_CAPTURE = 0
        const val CLASS_PREVIEW_RAW_DATA_PROXY = 1
    }
}
