package com.mitavik.mobile.uicomponents.internal.ui.camera

import androidx.annotation.FloatRange
import androidx.annotation.MainThread

import kotlin.jvm.JvmField

/**
 * All members are to be called on the main thread.
 */
@MainThread
interface CameraFeaturesCompat {

    /**
     * Indicates whether camera is taking picture at this moment
     * */
    val isTakingPicture: Boolean

    val rawDataProxy: CameraRawDataProxy

    val cameraPreviewInfo: CameraPreviewInfo

    fun focus(area: Area = Area.FULL_AREA)

    fun setFocusCallback(callback: CameraFocusCallback?)

    fun stopTakingPicture()

    /**
     * Takes picture
     * @param shouldPlaySound shows whether need to play shot sound
     * */
    fun takePicture(shouldPlaySound: Boolean, burstLimit: Int)

    /**
     * Sets callback
     * */
    fun setPicturesTakenCallback(callback: CameraPicturesTakenCallback)

    /**
     * Removes callback
     * */
    fun removePicturesTakenCallback()

    /**
     * Resumes the camera
     * */
    fun resume()

    /**
     * Pauses the camera
     * */
    fun pause()

    /**
     * @param area on which to set the metering area
     * */
    fun setMeteringArea(area: Area = Area.FULL_AREA)

    /**
     * Edges are fractions of the frame in 0..1, not pixels; FULL_AREA covers the whole frame.
     */
    class Area(
        @FloatRange(from = 0.0, to = 1.0) val left: Float,
        @FloatRange(from = 0.0, to = 1.0) val top: Float,
        @FloatRange(from = 0.0, to = 1.0) val right: Float,
        @FloatRange(from = 0.0, to = 1.0) val bottom: Float
    ) {
        companion object {
            /**
             * JvmField exposes FULL_AREA to Java as a static field of Area.
             */
            @JvmField
            val FULL_AREA = Area(0f, 0f, 1f, 1f)
        }
    }
}
