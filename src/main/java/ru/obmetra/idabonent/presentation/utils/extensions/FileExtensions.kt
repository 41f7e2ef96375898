/*
 * Creates files in the cache directory named by the current time in milliseconds, either as a
 * content Uri for a file not yet written or by compressing a Bitmap into the file.
 */
package ru.obmetra.idabonent.presentation.utils.extensions

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream

fun Context.createFileAndGetUri(): Uri {
    // getUriForFile throws IllegalArgumentException unless a FileProvider with this authority is
    // configured to cover the cache directory.
    return FileProvider.getUriForFile(
        this,
        "simmotiv.id.abonent.fileprovider",
        File(cacheDir, getJpegName())
    )
}

fun getJpegName(): String = System.currentTimeMillis().toString() + ".jpg"

fun getPngName(): String = System.currentTimeMillis().toString() + ".png"

fun Bitmap.saveJpeg(context: Context): File? {
    return try {
        val file = File(context.cacheDir, getJpegName())
        FileOutputStream(file).use { out ->
            this.compress(Bitmap.CompressFormat.JPEG, 65, out)
            out.flush()
        }
        file
    } catch (e: Exception) {
        e.printStackTrace()
        // Any I/O or compression failure is printed and reported to the caller as null.
        null
    }
}

fun Bitmap.savePng(context: Context): File? {
    return try {
        val file = File(context.cacheDir, getPngName())
        FileOutputStream(file).use { out ->
            this.compress(Bitmap.CompressFormat.PNG, 65, out)
            out.flush()
        }
        file
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
