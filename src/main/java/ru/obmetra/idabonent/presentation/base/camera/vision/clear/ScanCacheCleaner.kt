/*
 * Deletes cached document-scan images and the stored video records folder; both functions are
 * independent and need only a Context.
 */
package ru.obmetra.idabonent.presentation.base.camera.vision.clear

import android.content.Context
import android.util.Log

import java.io.File

@Suppress("unused")
object ScanCacheCleaner {

    fun clearAllDocumentScansFromCache(context: Context) {
        val cacheDir = context.cacheDir

        cacheDir.resolve("mlkit_docscan_ui_client").let { if (it.exists()) it.deleteRecursively() }

        // Only top-level files ending in .jpg, in any letter case; if the listing returns null,
        // nothing is deleted.
        cacheDir.listFiles { _, name -> name.endsWith(".jpg", true) }
            ?.forEach { it.delete() }
    }

    fun clearAllVideoRecords(context: Context) {
        val recordsRootDir = File(context.filesDir, "records")

        // A missing path, or a plain file named records, is left untouched.
        if (!recordsRootDir.exists() || !recordsRootDir.isDirectory) {
            return
        }

        try {
            recordsRootDir.deleteRecursively()
        } catch (e: Exception) {
            Log.e("ClearCache", "Error deleting records directory: ${recordsRootDir.absolutePath}", e)
        }
    }

}
