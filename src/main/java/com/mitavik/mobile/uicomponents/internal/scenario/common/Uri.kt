/*
 * Reads pictures referenced by a URI for the capture flow. getImageOrientationFromUri maps the
 * EXIF orientation tag to a clockwise angle, and loadBitmapFromUri decodes the image so that
 * neither side exceeds a given limit. Both functions do blocking reads and are marked for worker
 * threads. Failures surface as IOException.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.media.ExifInterface
import android.net.Uri
import android.util.Size

import androidx.annotation.WorkerThread

import com.mitavik.mobile.uicomponents.internal.utils.SdkVersionUtils
import com.mitavik.mobile.uicomponents.internal.utils.size

import java.io.IOException

import kotlin.math.max
import kotlin.math.min

@WorkerThread
@Throws(IOException::class)
internal fun getImageOrientationFromUri(context: Context, uri: Uri): Int {
    val exifInterface: ExifInterface? =
        if (SdkVersionUtils.hasNougat()) {
            // From Nougat on, ExifInterface can read a stream, so the content resolver is used;
            // older releases fall back to uri.path, which ExifInterface treats as a file system
            // path.
            context.contentResolver.openInputStream(uri)?.use {
                ExifInterface(it)
            }
        } else {
            uri.path?.let { path ->
                ExifInterface(path)
            }
        }
    val orientationAttr =
        exifInterface?.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

    // A missing stream, path or tag yields 0, and so does any tag value other than the three
    // rotations.
    return when (orientationAttr) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90
        ExifInterface.ORIENTATION_ROTATE_180 -> 180
        ExifInterface.ORIENTATION_ROTATE_270 -> 270
        else -> 0
    }
}

@WorkerThread
@Throws(IOException::class)
internal fun loadBitmapFromUri(context: Context, uri: Uri, maxSize: Int): Bitmap {
    val sizeFromExif = context.contentResolver.openInputStream(uri)?.use {
        // This first pass decodes only the header, which fills outWidth and outHeight without
        // allocating pixels.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeStream(it, null, options)
        if (options.outWidth < 1 || options.outHeight < 1) {
            null
        } else {
            Size(
                options.outWidth,
                options.outHeight
            )
        }
    }

    if (sizeFromExif != null) {
        // For example, with a 4000x3000 image and maxSize 1000, min(4, 3) is 3 and highestOneBit
        // gives 2, so the image is decoded at 2000x1500. Taking max with 1 covers images smaller
        // than maxSize, where the quotient is 0.
        val divider = max(
            1,
            Integer.highestOneBit(
                min(
                    sizeFromExif.width / maxSize,
                    sizeFromExif.height / maxSize
                )
            )
        )

        val bitmapFromUri: Bitmap = context.contentResolver.openInputStream(uri)?.use {
            val options = BitmapFactory.Options().apply {
                inSampleSize = divider
                inJustDecodeBounds = false
            }
            BitmapFactory.decodeStream(it, null, options)
        } ?: throw IOException("Can't load image from URI")

        // Power-of-two sampling can leave the decoded image larger than maxSize. Continuing the
        // example, the ratio is min(1000/2000, 1000/1500) = 0.5, so a 1000x750 bitmap is drawn
        // with filtering.
        return if (bitmapFromUri.width > maxSize || bitmapFromUri.height > maxSize) {
            val initialSize: Size = bitmapFromUri.size
            val destSize = maxSize
            val ratio = min(
                destSize / initialSize.width.toFloat(),
                destSize / initialSize.height.toFloat()
            )
            val output = Bitmap.createBitmap(
                (bitmapFromUri.width * ratio).toInt(),
                (bitmapFromUri.height * ratio).toInt(),
                bitmapFromUri.config
            )
            val canvas = Canvas(output)
            val matrix = Matrix()
            matrix.setScale(ratio, ratio)
            canvas.drawBitmap(bitmapFromUri, matrix, Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG))
            output
        } else {
            bitmapFromUri
        }
    } else {
        // Reached when the stream cannot be opened or the header gives no positive width and
        // height.
        throw IOException("Can't load image size from URI")
    }
}
