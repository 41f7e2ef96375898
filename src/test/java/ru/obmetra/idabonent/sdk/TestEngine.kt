package ru.obmetra.idabonent.sdk

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.media.Image
import com.mitavik.mobile.rtr.Engine
import com.mitavik.mobile.rtr.IImageCaptureService
import com.mitavik.mobile.rtr.IImagingCoreAPI
import com.mitavik.mobile.rtr.IRecognitionService
import java.io.OutputStream
import java.nio.ByteBuffer

/**
 * Test double of the capture SDK's engine (behind its licence check; only tests hand it to the SDK). Its image
 * capture service finds a light document on a darker ground in each camera frame (the box of the bright pixels,
 * corners bottom-left, top-left, top-right, bottom-right) and, once the document has stayed in view for [steadyFrames]
 * frames, hands the frame over as the result; its imaging core turns NV21 frames into (grey) bitmaps.
 */
class TestEngine(private val steadyFrames: Int = 5) : Engine() {
    override fun createImageCaptureService(callback: IImageCaptureService.Callback): IImageCaptureService = DocumentFinder(callback)
    override fun createImagingCoreAPI(): IImagingCoreAPI = Imaging
    override fun createDataCaptureCoreAPI() = TODO()
    override fun createDataCaptureService(profileName: String?, callback: com.mitavik.mobile.rtr.IDataCaptureService.Callback?) = TODO()
    override fun createRecognitionCoreAPI() = TODO()
    override fun createTextCaptureService(callback: com.mitavik.mobile.rtr.ITextCaptureService.Callback?) = TODO()
    override fun getDataSchemesForProfile(profileName: String?) = TODO()
    override fun getLanguagesAvailableForOcr() = TODO()
    override fun getLanguagesAvailableForBcr() = TODO()
    override fun getExtendedSettings() = TODO()
    override fun unload() {}

    private inner class DocumentFinder(private val callback: IImageCaptureService.Callback) : IImageCaptureService {
        private var width = 0
        private var height = 0
        private var steady = 0

        override fun start(width: Int, height: Int, orientation: Int, areaOfInterest: Rect?) {
            this.width = width
            this.height = height
            callback.onRequestLatestFrame(ByteArray(width * height * 3 / 2))
        }

        override fun submitRequestedFrame(frame: ByteArray) {
            val boundary = brightBox(frame)
            steady = if (boundary == null) 0 else steady + 1
            println("DEBUG frame ${'$'}width x ${'$'}height boundary=${'$'}{boundary?.toList()} steady=${'$'}steady " + Thread.currentThread().name + " mem=" + Runtime.getRuntime().totalMemory())
            val result = if (steady < steadyFrames) null
                else IImageCaptureService.Result(ByteBuffer.wrap(frame.copyOf()), width, height, boundary, 0f, 0f, emptyArray(), null, null)
            callback.onFrameProcessed(IImageCaptureService.Status(Point(), if (boundary == null) 0 else 100, boundary, emptyArray()), result)
            callback.onRequestLatestFrame(frame)
        }

        /** The box of the pixels brighter than 200, if it covers more than a tenth of the frame. */
        private fun brightBox(nv21: ByteArray): Array<Point>? {
            var left = width; var top = height; var right = -1; var bottom = -1
            for (y in 0 until height) for (x in 0 until width) {
                if ((nv21[y * width + x].toInt() and 0xFF) > 200) {
                    left = minOf(left, x); right = maxOf(right, x); top = minOf(top, y); bottom = maxOf(bottom, y)
                }
            }
            if ((right - left) * (bottom - top) * 10 < width * height) return null
            return arrayOf(Point(left, bottom), Point(left, top), Point(right, top), Point(right, bottom))
        }

        override fun submitFrame(frame: ByteArray) = submitRequestedFrame(frame)
        override fun submitFrame(image: Image?) = TODO()
        override fun stop() {}
        override fun setAreaOfInterest(areaOfInterest: Rect?) {}
        override fun setDocumentSize(documentWidth: Float, documentHeight: Float) {}
        override fun setAspectRatioMin(aspectRatioMin: Float) {}
        override fun setAspectRatioMax(aspectRatioMax: Float) {}
        override fun setNumberOfBestFramesToCollect(bestFramesCount: Int) {}
        override fun getExtendedSettings() = object : IRecognitionService.ExtendedSettings {
            override fun getProcessingThreadsCount() = 1
            override fun setProcessingThreadsCount(threadsCount: Int) {}
            override fun setDebugLog(debugLog: IRecognitionService.DebugLog?) {}
            override fun setNamedProperty(name: String?, value: Any?) {}
        }
    }

    private object Imaging : IImagingCoreAPI {
        /** The Y plane as a grey bitmap, turned clockwise by [orientation] to stand upright. */
        override fun loadImage(nv21: ByteBuffer, width: Int, height: Int, orientation: Int): IImagingCoreAPI.Image {
            val pixels = IntArray(width * height) { (nv21.get(it).toInt() and 0xFF) * 0x010101 or (0xFF shl 24) }
            val frame = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
            val upright = Bitmap.createBitmap(frame, 0, 0, width, height, Matrix().apply { postRotate(orientation.toFloat()) }, true)
            return object : IImagingCoreAPI.Image {
                override fun toBitmap() = upright
                override fun close() {}
            }
        }

        override fun loadImage(bitmap: Bitmap?) = TODO()
        override fun createRotateOperation() = TODO()
        override fun createCropOperation() = TODO()
        override fun createDetectDocumentBoundaryOperation() = TODO()
        override fun createExportToJpgOperation(stream: OutputStream?) = TODO()
        override fun close() {}
    }
}
