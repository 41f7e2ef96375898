package ru.obmetra.idabonent.sdk

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.media.Image
import com.mitavik.mobile.rtr.DataCapture
import com.mitavik.mobile.rtr.Engine
import com.mitavik.mobile.rtr.IDataCaptureService
import com.mitavik.mobile.rtr.IImageCaptureService
import com.mitavik.mobile.rtr.IImagingCoreAPI
import com.mitavik.mobile.rtr.IRecognitionCoreAPI
import com.mitavik.mobile.rtr.IRecognitionService
import java.io.OutputStream
import java.nio.ByteBuffer

/**
 * Test double of the capture SDK's engine, which only tests hand to the SDK (the program's licence check stays in force).
 * Frames are NV21 pictures of a light document on a dark ground. The image capture service finds the document as the box
 * of the light pixels and gives the frame as its result once [sure]; the data capture service reads [fields] on the
 * frame it is given when it was started in the text's [textOrientation]; images are the frames' grey levels.
 */
class TestEngine : Engine() {
    /** The image capture service is sure of the document it sees. */
    @Volatile var sure = false

    /** The fields, by id, that the data capture reads on a document. */
    @Volatile var fields = mapOf<String, String>()

    /** The orientation that the text on a document is found in. */
    @Volatile var textOrientation = 0

    /** The image capture service is started on frames of this size. */
    @Volatile var frameSize: Rect? = null

    /** How many times an image capture service was started. */
    @Volatile var starts = 0

    override fun createImageCaptureService(callback: IImageCaptureService.Callback): IImageCaptureService = object : Service(), IImageCaptureService {
        override fun start(width: Int, height: Int, orientation: Int, areaOfInterest: Rect?) {
            frameSize = Rect(0, 0, width, height)
            starts++
        }

        override fun stop() {
            frameSize = null
        }

        override fun submitRequestedFrame(frame: ByteArray) {
            val size = frameSize ?: return
            val box = lightBox(frame, size.width(), size.height())
            val corners = box?.let { arrayOf(Point(it.left, it.bottom), Point(it.left, it.top), Point(it.right, it.top), Point(it.right, it.bottom)) }
            val result = corners?.takeIf { sure }?.let {
                IImageCaptureService.Result(ByteBuffer.wrap(frame.copyOf()), size.width(), size.height(), it, 0f, 0f, null, null, null)
            }
            callback.onFrameProcessed(IImageCaptureService.Status(Point(), 100, corners, null), result)
        }

        override fun setDocumentSize(documentWidth: Float, documentHeight: Float) = Unit
        override fun setAspectRatioMin(aspectRatioMin: Float) = Unit
        override fun setAspectRatioMax(aspectRatioMax: Float) = Unit
        override fun setNumberOfBestFramesToCollect(bestFramesCount: Int) = Unit
    }

    override fun createDataCaptureService(profileName: String?, callback: IDataCaptureService.Callback): IDataCaptureService = object : Service(), IDataCaptureService {
        private var orientation = 0

        override fun start(width: Int, height: Int, orientation: Int, areaOfInterest: Rect?) {
            this.orientation = orientation
        }

        override fun submitFrame(frame: ByteArray) {
            val read = fields.takeIf { orientation == textOrientation }.orEmpty().map { (id, text) -> DataCapture.DataField(id, id, text, null, null, null) }.toTypedArray()
            callback.onFrameProcessed(DataCapture.DataScheme(profileName, profileName, null), read, IRecognitionService.ResultStabilityStatus.Stable, null)
        }

        override fun configureDataCaptureProfile() = throw UnsupportedOperationException()
        override fun getExtendedSettings(): IDataCaptureService.ExtendedSettings = Settings()
    }

    override fun createImagingCoreAPI(): IImagingCoreAPI = object : IImagingCoreAPI {
        override fun loadImage(bitmap: Bitmap) = Picture(bitmap.copy(Bitmap.Config.ARGB_8888, true))

        override fun loadImage(nv21: ByteBuffer, width: Int, height: Int, orientation: Int): IImagingCoreAPI.Image {
            val luma = ByteArray(width * height).also { nv21.duplicate().apply { rewind() }.get(it) }
            val pixels = IntArray(luma.size) { (luma[it].toInt() and 0xff).let { y -> Color.rgb(y, y, y) } }
            return Picture(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)).also { turn(it, orientation) }
        }

        override fun createRotateOperation() = object : IImagingCoreAPI.RotateOperation() {
            override fun apply(image: IImagingCoreAPI.Image) = turn(image as Picture, Angle)
        }

        /** The document's box: the picture is cut to the corners' bounding box. */
        override fun createCropOperation() = object : IImagingCoreAPI.CropOperation() {
            override fun apply(image: IImagingCoreAPI.Image) {
                val picture = image as Picture
                val xs = DocumentBoundary.map { it.x }
                val ys = DocumentBoundary.map { it.y }
                picture.bitmap = Bitmap.createBitmap(picture.bitmap, xs.min(), ys.min(), xs.max() - xs.min(), ys.max() - ys.min())
            }
        }

        /** Finds no document on a picture (the found document comes with the frame from the capture service). */
        override fun createDetectDocumentBoundaryOperation() = object : IImagingCoreAPI.DetectDocumentBoundaryOperation() {
            override fun apply(image: IImagingCoreAPI.Image) = Unit
        }

        override fun createExportToJpgOperation(stream: OutputStream) = object : IImagingCoreAPI.ExportOperation() {
            override fun addPage(page: Bitmap) {
                page.compress(Bitmap.CompressFormat.JPEG, 90, stream)
            }

            override fun close() = Unit
        }
        override fun close() = Unit
    }

    /** Finds the text in [textOrientation]. */
    override fun createRecognitionCoreAPI(): IRecognitionCoreAPI = object : IRecognitionCoreAPI {
        override fun recognizeText(image: Bitmap, callback: IRecognitionCoreAPI.TextRecognitionCallback): Array<IRecognitionCoreAPI.TextBlock> {
            callback.onTextOrientationDetected(textOrientation)
            return emptyArray()
        }

        override fun getTextRecognitionSettings() = object : IRecognitionCoreAPI.TextRecognitionSettings {
            override fun setAreaOfInterest(areaOfInterest: Rect?) = Unit
            override fun setRecognitionLanguage(vararg languages: com.mitavik.mobile.rtr.Language) = Unit
            override fun setTextOrientationDetectionEnabled(enabled: Boolean) = Unit
            override fun setTextTypes(vararg textTypes: com.mitavik.mobile.rtr.TextCapture.TextType) = Unit
            override fun setTranslationDictionary(dictionary: String?) = Unit
        }

        override fun translate(text: String) = throw UnsupportedOperationException()
        override fun getProcessingSettings() = throw UnsupportedOperationException()
        override fun getExtendedSettings() = throw UnsupportedOperationException()
        override fun close() = Unit
    }

    override fun createDataCaptureCoreAPI() = throw UnsupportedOperationException()
    override fun createTextCaptureService(callback: com.mitavik.mobile.rtr.ITextCaptureService.Callback) = throw UnsupportedOperationException()
    override fun getDataSchemesForProfile(profileName: String?) = throw UnsupportedOperationException()
    override fun getLanguagesAvailableForOcr() = com.mitavik.mobile.rtr.Language.values()
    override fun getLanguagesAvailableForBcr() = com.mitavik.mobile.rtr.Language.values()
    override fun getExtendedSettings() = throw UnsupportedOperationException()
    override fun unload() = Unit

    class Picture(var bitmap: Bitmap) : IImagingCoreAPI.Image {
        override fun toBitmap() = bitmap
        override fun close() = Unit
    }

    private fun turn(picture: Picture, angle: Int) {
        if (angle % 360 != 0) {
            val bitmap = picture.bitmap
            picture.bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { setRotate(angle.toFloat()) }, false)
        }
    }

    /** The box of the light pixels (luma above the middle) of an NV21 frame, or null when there are none. */
    private fun lightBox(frame: ByteArray, width: Int, height: Int): Rect? {
        var box: Rect? = null
        for (y in 0 until height) for (x in 0 until width) {
            if ((frame[y * width + x].toInt() and 0xff) > 128) box = (box ?: Rect(x, y, x, y)).apply { union(x, y) }
        }
        return box
    }

    private open class Service : IRecognitionService {
        override fun start(width: Int, height: Int, orientation: Int, areaOfInterest: Rect?) = Unit
        override fun stop() = Unit
        override fun submitFrame(frame: ByteArray) = Unit
        override fun submitFrame(image: Image) = throw UnsupportedOperationException()
        override fun submitRequestedFrame(frame: ByteArray) = submitFrame(frame)
        override fun setAreaOfInterest(areaOfInterest: Rect?) = Unit
        override fun getExtendedSettings(): IRecognitionService.ExtendedSettings = Settings()
    }

    private class Settings : IDataCaptureService.ExtendedSettings {
        override fun getProcessingThreadsCount() = 1
        override fun setProcessingThreadsCount(threadsCount: Int) = Unit
        override fun setDebugLog(debugLog: IRecognitionService.DebugLog?) = Unit
        override fun setNamedProperty(name: String?, value: Any?) = Unit
    }
}
