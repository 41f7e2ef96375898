package ru.obmetra.idabonent.presentation.utils

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.media.Image
import android.net.Uri

import androidx.camera.core.ImageProxy
import androidx.exifinterface.media.ExifInterface

import com.google.mlkit.vision.common.InputImage

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer

import kotlin.math.max

import ru.obmetra.idabonent.data.service.AbonentCrashlyticsService

object BitmapUtils {

    /**
     * Decodes bitmap from provided byte array with required size
     *
     *
     * @param length: Int Number of bytes to decode from the array
     * @param bytes: ByteArray Bitmap byte array
     * @return decoded bitmap with required size, or null when the bytes do not decode
     */
    private fun decodeBounds(length: Int, bytes: ByteArray): Bitmap? {
        // Parse only size
        val options = BitmapFactory.Options().apply {
            // The first pass reads only the dimensions; no pixel memory is allocated.
            inJustDecodeBounds = true
        }

        BitmapFactory.decodeByteArray(
            bytes, 0, length, options
        )

        // Compute and add sample size
        var sampleSize = 1
        val height = options.outHeight
        val width = options.outWidth

        // Only images over 2048 high or 1536 wide are downsampled. Example: a 3072x4096 (width x
        // height) image leaves the first loop at 1, then 12582912 pixels exceed 6291456, so
        // sampleSize becomes 2.
        if (height > 2048 || width > 1536) {
            val halfHeight = height / 2
            val halfWidth = width / 2

            while (halfHeight / sampleSize > 2048 &&
                    halfWidth / sampleSize > 1536) {
                sampleSize *= 2
            }

            // Keep increasing the sample size while the pixel count is too large
            var totalPixels = width * height / sampleSize

            while (totalPixels > 6291456) {
                sampleSize *= 2
                totalPixels /= 2
            }
        }

        options.inSampleSize = sampleSize
        options.inJustDecodeBounds = false

        val sampled = BitmapFactory.decodeByteArray(
            bytes, 0, length, options
        ) ?: return null // decoding failed

        return Bitmap.createBitmap(sampled, 0, 0, sampled.width, sampled.height, null, true)
    }


    fun rotateBitmap(
        original: Bitmap?,
        rotationDegrees: Int,
        rotateHorizontally: Boolean,
        rotateVertically: Boolean,
    ): Bitmap? {
        // A null input passes straight through, so an upstream decode failure yields null.
        if (original == null) {
            return null
        }

        // Rotation is applied before mirroring; the EXIF transpose and transverse cases rely on
        // this order.
        val matrix = Matrix()
        if (rotationDegrees != 0) {
            matrix.postRotate(rotationDegrees.toFloat())
        }

        val scaleX = if (rotateHorizontally) -1f else 1f
        val scaleY = if (rotateVertically) -1f else 1f
        matrix.postScale(scaleX, scaleY)

        val rotatedBitmap =
            Bitmap.createBitmap(original, 0, 0, original.width, original.height, matrix, true)

        // Recycle the old bitmap if it has changed.
        if (rotatedBitmap != original) {
            // The original is recycled whenever a new bitmap was produced, so callers must not use
            // it afterwards.
            original.recycle()
        }

        return rotatedBitmap
    }


    /** Helper function used to convert a [Image.Plane] from a [Image] into a [ByteArray]. */
    fun unpackPlane(plane: Image.Plane, width: Int, height: Int, out: ByteArray, offset: Int, pixelStride: Int) {
        val buffer = plane.buffer
        buffer.rewind()

        // Compute the size of the current plane.
        // We assume that it has the aspect ratio as the original image.
        val numRows = (buffer.limit() + plane.rowStride - 1) / plane.rowStride
        // An empty buffer writes nothing and avoids a division by zero below.
        if (numRows == 0) {
            return
        }

        // A half-height chroma plane gives scaleFactor 2, so only width / 2 columns are read.
        val scaleFactor = height / numRows
        val numCols = width / scaleFactor

        // Extract the data in the output buffer.
        var outputPos = offset
        var rowStart = 0

        for (row in 0 until numRows) {
            var inputPos = rowStart

            for (col in 0 until numCols) {
                out[outputPos] = buffer.get(inputPos)
                // Output advances by its own stride while input follows the plane's, so chroma
                // samples can be interleaved into one array.
                outputPos += pixelStride
                inputPos += plane.pixelStride
            }

            rowStart += plane.rowStride
        }
    }


    fun combineImagesLeftToRight(file1: File, file2: File, context: Context): File? =
        try {
            // An unreadable file decodes to null; the resulting exception is recorded and null is
            // returned.
            val image1 = BitmapFactory.decodeFile(file1.absolutePath)
            val image2 = BitmapFactory.decodeFile(file2.absolutePath)

            // Output is as wide as both images together and as tall as the taller one; the shorter
            // image leaves an unfilled strip below it.
            val combineBitmap = Bitmap.createBitmap(
                image1.width + image2.width,
                max(image1.height, image2.height),
                Bitmap.Config.ARGB_8888
            )

            val canvas = Canvas(combineBitmap)
            canvas.drawBitmap(image1, 0f, 0f, null)
            canvas.drawBitmap(image2, image1.width.toFloat(), 0f, null)

            val mergedFile = File(
                context.cacheDir,
                "merged_${System.currentTimeMillis()}.jpg"
            )

            FileOutputStream(mergedFile).use {
                combineBitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
            }

            mergedFile
        } catch (e: Exception) {
            AbonentCrashlyticsService.recordException(e)
            null
        }

    /**
     * Convert ImageProxy into a Bitmap image
     *
     * @param imageProxy the image to be converted
     * @return Bitmap converted image
     */
    fun getBitmap(imageProxy: ImageProxy): Bitmap? {
        // Retrieve the Bitmap
        val plane = imageProxy.planes[0]
        val byteBuffer = plane.buffer

        byteBuffer.rewind()
        // Plane 0 must hold the whole encoded image, since BitmapFactory decodes it directly.
        val byteArray = ByteArray(byteBuffer.capacity())

        byteBuffer[byteArray]

        val bitmap: Bitmap? = decodeBounds(byteArray.size, byteArray)

        // Apply a rotation to the image
        return rotateBitmap(bitmap, imageProxy.imageInfo.rotationDegrees, false, false)
    }

    /**
     * Convert InputImage into a Bitmap image
     *
     * @param image the image to be converted
     * @return Bitmap converted image
     */
    fun getBitmap(image: InputImage): Bitmap? {
        // Retrieve the Bitmap
        val mediaImage = image.mediaImage
        val byteBuffer = if (mediaImage != null) {
            val planes: Array<out Image.Plane> = mediaImage.planes

            val width = image.width
            val height = image.height

            // Example: 640x480 gives ySize 307200 and uvSize 76800, so nv21 is 460800 bytes.
            val ySize = width * height
            val uvSize = width * height / 4

            val nv21 = ByteArray(ySize + uvSize * 2)

            // U and V are swapped
            val uBuffer: ByteBuffer = planes[1].buffer
            val vBuffer: ByteBuffer = planes[2].buffer
            val vBufferPosition = vBuffer.position()
            val uBufferLimit = uBuffer.limit()

            // V's start and U's end move by one byte so the check below compares U against V
            // offset by one.
            vBuffer.position(vBufferPosition + 1)
            uBuffer.limit(uBufferLimit - 1)

            //Check that the buffers' length are equal and the buffers' order are equal.
            val planesOrderNV21 = vBuffer.remaining() == (2 * ySize / 4 - 2) && vBuffer.compareTo(uBuffer) == 0

            // Restore both buffers so later reads start from their original bounds.
            vBuffer.position(vBufferPosition)
            uBuffer.limit(uBufferLimit)

            if (planesOrderNV21) { //It is NV21 format. (Y plane, followed by channel plane where V and U interleaved)
                planes[0].buffer[nv21, 0, ySize]

                val channelCount = ySize + 1
                val reverseBufferV = planes[1].buffer
                val reverseBufferU = planes[2].buffer

                // NV21 starts the chroma block with V: take the first V byte, then copy the U
                // plane, which already holds U0, V1, U1 and so on in interleaved order.
                reverseBufferU.get(nv21, ySize, 1)
                reverseBufferV[nv21, channelCount, 2 * ySize / 4 - 1]
            } else {
                unpackPlane(planes[0], width, height, nv21, 0, 1)

                val channelCount = ySize + 1
                // U lands at odd offsets after the Y block and V at even ones, each written with
                // stride 2.
                unpackPlane(planes[1], width, height, nv21, channelCount, 2)

                unpackPlane(planes[2], width, height, nv21, ySize, 2)
            }

            ByteBuffer.wrap(nv21)
        } else {
            // Without a media image, the byte buffer is taken as NV21 already; with neither, the
            // stored bitmap is returned unrotated.
            image.byteBuffer ?: return image.bitmapInternal
        }

        val width = image.width
        val height = image.height
        val rotationDegrees = image.rotationDegrees

        byteBuffer.rewind()
        val byteArray = ByteArray(byteBuffer.limit())

        byteBuffer.get(byteArray, 0, byteArray.size)

        try {
            // Create a YUV image from the byte array
            val yuvImage = YuvImage(byteArray, ImageFormat.NV21, width, height, null)

            val out = ByteArrayOutputStream()
            // The NV21 frame is JPEG-encoded at quality 65 so decodeBounds can downsample it like
            // any other encoded image. Any exception here yields null.
            yuvImage.compressToJpeg(Rect(0, 0, width, height), 65, out)

            val imageBytes = out.toByteArray()
            val jpegImage = decodeBounds(out.size(), imageBytes)

            out.close()

            // Apply a rotation to the image
            return rotateBitmap(jpegImage, rotationDegrees, false, false)
        } catch (ex: Exception) {
            // Nothing need to record
        }

        return null
    }


    /**
     * Convert URI into a Bitmap image
     *
     * @param contentResolver Content resolver which retrieves a Bitmap
     * @param imageUri the uri of image as a File which allow to download and display a image
     * @return converted Bitmap image
     */
    fun getBitmap(contentResolver: ContentResolver, imageUri: Uri): Bitmap? {
        // Retrieving a Bitmap
        val bitmap = try {
            ByteArrayOutputStream().use { bytes ->
                contentResolver.openInputStream(imageUri)?.use {
                    it.copyTo(bytes)
                }

                val byteArray = bytes.toByteArray()
                decodeBounds(bytes.size(), byteArray)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }

        // The name of image attribute
        val orientationAttr = ExifInterface.TAG_ORIENTATION

        // The method defines the rotation
        val rotationAngle = if (imageUri.scheme == ContentResolver.SCHEME_CONTENT || imageUri.scheme == ContentResolver.SCHEME_FILE) {
            // The stream is reopened because the first one was consumed while decoding. Other
            // schemes skip EXIF and get no rotation.
            try {
                contentResolver.openInputStream(imageUri)?.use {
                    val exif = ExifInterface(it)
                    exif.getAttributeInt(orientationAttr, ExifInterface.ORIENTATION_NORMAL)
                } ?: 0
            } catch (e: IOException) {
                e.printStackTrace()
                0
            }
        } else {
            0
        }

        var horizontal = false
        var vertical = false
        var derivativeDegree = 0

        // Normal, undefined and unknown codes leave no rotation and no flip.
        when (rotationAngle) {
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> {
                horizontal = true
            }

            ExifInterface.ORIENTATION_ROTATE_180 -> {
                derivativeDegree = 180
            }

            ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                vertical = true
            }

            // Transpose is a 90 degree rotation followed by a horizontal mirror; transverse below
            // is the same with -90.
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                derivativeDegree = 90
                horizontal = true
            }

            ExifInterface.ORIENTATION_ROTATE_90 -> {
                derivativeDegree = 90
            }

            ExifInterface.ORIENTATION_TRANSVERSE -> {
                derivativeDegree = -90
                horizontal = true
            }

            ExifInterface.ORIENTATION_ROTATE_270 -> {
                derivativeDegree = -90
            }
        }

        // Apply a rotation to the image
        return rotateBitmap(bitmap, derivativeDegree, horizontal, vertical)
    }
}
