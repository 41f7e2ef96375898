/*
 * Keeps the mutable data for one DataCaptureScenario capture: callbacks, frames, pending results,
 * expected and detected text orientation, timing marks, and the data area with its size. Only the
 * two service fields are volatile, and the orientation counter and the timestamps are atomic. The
 * other fields have no synchronization of their own, so they rely on how their callers access
 * them.
 */
package com.mitavik.mobile.uicomponents.scenario

import android.graphics.Rect
import com.mitavik.mobile.rtr.IImageCaptureService
import com.mitavik.mobile.rtr.IRecognitionService
import com.mitavik.mobile.uicomponents.internal.scenario.data.DataSdkCallback
import com.mitavik.mobile.uicomponents.internal.scenario.data.FrameSaver
import com.mitavik.mobile.uicomponents.internal.scenario.data.Nv21Converter
import com.mitavik.mobile.uicomponents.internal.scenario.image.ImageCaptureSdkCallback
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Job

internal class DataCaptureScenarioSession(
        val nv21Converter: Nv21Converter
) {
    var callback: ImageCaptureSdkCallback? = null
    var dataCallback: DataSdkCallback? = null
    var isManual: Boolean = false
    var isCaptureRunning: Boolean = false
    var expectedTextOrientation: Int = 0
    var frame: ByteArray? = null
    var pendingCaptureResult: Any? = null
    var pendingImage: Any? = null
    var frames: MutableList<ByteBuffer> = mutableListOf()
    var detectOrientationJob: Job? = null
    var frameSaver: FrameSaver? = null
    var frameNumber: Int = 0
    var dataCaptureTryCount: Int = 1

    @Volatile
    var service: IImageCaptureService? = null
    @Volatile
    var captureService: IRecognitionService? = null

    val textOrientation = AtomicInteger(0)
    /**
     * Each timestamp starts at 0. ImageCaptureTimeElapsed measures from imageCapturedTimestamp,
     * and RecognitionTimeElapsed measures from startRecognitionTimestamp.
     */
    val startCaptureTimestamp = AtomicLong(0)
    val imageCapturedTimestamp = AtomicLong(0)
    val startRecognitionTimestamp = AtomicLong(0)
    /**
     * This area stays null until something assigns it, and dataWidth and dataHeight default to 0.
     */
    var dataAreaOfInterest: Rect? = null
    var dataWidth: Int = 0
    var dataHeight: Int = 0
}
