/*
 * Measures auto-capture timings. The time stored by onAutoCaptureStarted is the base for both the
 * finish log line and the processed log line.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.image

import com.mitavik.mobile.uicomponents.internal.utils.Logger

/**
 * Logs how long automatic capture took, from start to the captured image.
 */
internal object ImageCaptureTimeLogger {
    private const val TAG = "ImageCaptureTime"

    /**
     * Volatile, so a start time written on one thread is read by finish calls made on another
     * thread.
     */
    @Volatile
    private var autoCaptureStartTime = 0L

    fun onAutoCaptureStarted() {
        autoCaptureStartTime = System.currentTimeMillis()
        Logger.i(TAG, "Auto capture started")
    }

    fun onAutoCaptureFinished() {
        Logger.i(TAG, "Auto capture finished in ${System.currentTimeMillis() - autoCaptureStartTime} ms")
    }

    fun onImageProcessed() {
        Logger.i(TAG, "Image processed in ${System.currentTimeMillis() - autoCaptureStartTime} ms")
    }
}
