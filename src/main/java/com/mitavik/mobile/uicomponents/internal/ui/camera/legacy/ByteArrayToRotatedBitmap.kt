/*
 * Decodes JPEG bytes and rotates the bitmap by its EXIF orientation. Only the 90, 180 and 270 tags
 * rotate; any other tag leaves the image unturned.
 */
package com.mitavik.mobile.uicomponents.internal.ui.camera.legacy

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.ByteArrayInputStream
import java.io.IOException

/**
 * Decodes a JPEG and turns it upright as its EXIF orientation says; null if it does not decode.
 */
fun ByteArray.getBitmapFromByteArray(): Bitmap? {
    val bitmap = BitmapFactory.decodeByteArray(this, 0, size) ?: return null
    // Unreadable EXIF data counts as no rotation.
    val rotation = try {
        when (ExifInterface(ByteArrayInputStream(this)).getAttributeInt(
            ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL
        )) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    } catch (e: IOException) {
        0
    }
    if (rotation == 0) return bitmap
    val matrix = Matrix().apply { postRotate(rotation.toFloat()) }
    val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    // createBitmap may hand back the source itself, so the source is recycled only when a new copy
    // was made.
    if (rotated !== bitmap) bitmap.recycle()
    return rotated
}
