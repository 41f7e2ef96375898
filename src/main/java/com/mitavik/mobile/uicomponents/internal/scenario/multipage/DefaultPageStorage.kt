package com.mitavik.mobile.uicomponents.internal.scenario.multipage

import android.content.Context
import androidx.annotation.WorkerThread
import com.mitavik.mobile.uicomponents.scenario.MultiPageImageCaptureScenario
import java.io.File
import java.util.UUID

/**
 * File based default implementation of page storage.
 *
 * It stores pages inside directory at [captureDir] in format `multipage_image_capture/<page_id>/<key>`
 *
 * @constructor Makes page storage based on directory at [captureDir]
 */
public class DefaultPageStorage private constructor(private val captureDir: File) :
    MultiPageImageCaptureScenario.PageStorage {

    /**
     * Makes page storage based on directory at [context]'s storage folder
     */
    public constructor(context: Context) : this(File(context.filesDir, CAPTURE_DIR_NAME).also {
        // mkdir creates a single level, so filesDir must already exist. Its result is ignored when
        // the folder already exists.
        it.mkdir()
    })

    /**
     * Makes page storage based on directory at [path]'s storage folder
     *
     * @throws IllegalArgumentException In case of [path] is not a directory or not existent
     */
    public constructor(path: String) : this(File(path).also {
        // Fails fast, before the capture subfolder is made inside a missing or non-directory path.
        require(it.exists()) { "Path $path doesn't exist" }
        require(it.isDirectory) { "Path $path is not a directory" }
    }.let {
        File(path, CAPTURE_DIR_NAME)
            .apply { mkdir() }

    })

    /**
     * List pages in storage
     *
     * @return `List<pageId>`
     */
    @WorkerThread
    override fun getPages(): List<String> =
        captureDir.listFiles()
            ?.asSequence()
            ?.filter { it.isDirectory }
            ?.map { it.name }
            ?.toList()
            ?: emptyList()

    /**
     * Load data from page folder
     *
     * @param pageId Page id to load data from
     * @param key File name to load data from
     *
     * @return null if storage does not contain page or key, [key]'s contents otherwise
     */
    @WorkerThread
    override fun load(pageId: String, key: String): ByteArray? =
        getPageDir(pageId, createIfNotExists = false)
            .let { File(it, key) }
            .takeIf { it.exists() }
            ?.readBytes()

    /**
     * Store data in page folder
     *
     * @param pageId Page id to store data in
     * @param key Filename of stored file
     * @param data Data to store
     */
    @WorkerThread
    override fun store(pageId: String, key: String, data: ByteArray?) {
        // The page folder is created first, so a store never fails because its page is missing.
        getPageDir(pageId, createIfNotExists = true)
            .let { File(it, key) }
            .apply {
                // A null data value removes the stored key instead of writing it.
                if (data == null) {
                    delete()
                } else {
                    writeBytes(data)
                }
            }
    }

    /**
     * Delete page
     *
     * @param pageId Page id to delete
     */
    @WorkerThread
    override fun delete(pageId: String) {
        // Not creating the folder here keeps a delete of an unknown page from leaving an empty
        // directory behind.
        getPageDir(pageId, createIfNotExists = false)
            .deleteRecursively()
    }

    /**
     * Create new page
     * @return New page id
     */
    @WorkerThread
    override fun create(): String =
        UUID.randomUUID().toString()
            .also {
                // Fails if the id's folder already exists or cannot be made. mkdirs also recreates
                // captureDir after clear().
                getPageDir(it)
                    .apply { check(!exists() && mkdirs()) { "Cannot create directory $it" } }
            }

    /**
     * Delete [captureDir] with all its contents
     */
    @WorkerThread
    override fun clear() {
        // This removes the root folder itself, and getPages then returns an empty list.
        captureDir.deleteRecursively()
    }

    /**
     * With createIfNotExists false, only the path is built and nothing touches the disk.
     */
    private fun getPageDir(pageId: String, createIfNotExists: Boolean = false) =
        if (createIfNotExists) File(captureDir, pageId).apply { mkdirs() } else File(
            captureDir,
            pageId
        )

    private companion object {
        const val CAPTURE_DIR_NAME = "multipage_image_capture"
    }
}
