/*
 * Loads page bitmaps off the main thread and delivers them to callers on the main thread. load or
 * loadOriginal wraps a request in a LoadImageInfo and posts it to a handler on a dedicated
 * HandlerThread. There loadBitmap resolves the bitmap from the memory cache or page storage and
 * replies through a main-looper handler that calls the Callback if it is still reachable. Call
 * initialize before any request: until then both handlers are null and requests are dropped.
 * release clears both handlers and stops the thread.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.multipage

import android.graphics.Bitmap
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import android.util.LruCache
import com.mitavik.mobile.uicomponents.internal.scenario.common.ImageEditor
import com.mitavik.mobile.uicomponents.internal.utils.Logger
import java.lang.ref.WeakReference

internal class ImageLoader(private val pageStorage: TypedPageStorage) {
    /**
     * The budget is one eighth of the heap limit in bytes, so a 256 MB max heap gives about 32 MB.
     * sizeOf weighs each entry by its bitmap's byteCount, which makes the cap a byte count rather
     * than an entry count.
     */
    private val imageCache = object : LruCache<String, CacheImageInfo>((Runtime.getRuntime().maxMemory() / 8).toInt()) {
        override fun sizeOf(key: String, value: CacheImageInfo) = value.image.byteCount
    }

    private var backgroundHandler: Handler? = null
    private var handlerThread: HandlerThread? = null
    /**
     * Marked volatile because release writes it on the main thread while loadBitmap reads it on
     * the loader thread.
     */
    @Volatile private var mainHandler: Handler? = null

    @MainThread
    fun initialize() {
        val handlerThread = HandlerThread("image loader thread")
        handlerThread.start()
        // Runs on the main thread. Callbacks are held weakly, so a viewer that was collected while
        // its page loaded is skipped without error.
        mainHandler = Handler(Looper.getMainLooper(), Handler.Callback { message ->
            when (message.what) {
                WHAT_IMAGE_LOADED -> {
                    val imageLoadedEvent = message.obj as ImageLoadedEvent
                    val imageViewer = imageLoadedEvent.callbackWeakRef.get()
                    imageViewer?.onLoaded(
                        imageLoadedEvent.pageId,
                        imageLoadedEvent.image,
                        imageLoadedEvent.imageEditor
                    )
                }
                WHAT_IMAGE_NOT_LOADED -> {
                    val imageNotLoadedEvent = message.obj as ImageNotLoadedEvent
                    val imageViewer = imageNotLoadedEvent.callbackWeakRef.get()
                    imageViewer?.onLoadFailed(
                        imageNotLoadedEvent.pageId
                    )
                }
                else -> throw IllegalStateException("Unknown main handler what")
            }
            return@Callback true
        })
        // Both codes end in the same loadBitmap call. The message code only reflects which
        // LoadImageInfo subclass was queued, and loadBitmap branches on that type.
        backgroundHandler = Handler(handlerThread.looper, Handler.Callback { message ->
            when (message.what) {
                WHAT_LOAD_RESULT_IMAGE -> {
                    val result = message.obj as LoadImageInfo
                    loadBitmap(result)
                }

                WHAT_LOAD_ORIGINAL_IMAGE -> {
                    val original = message.obj as LoadImageInfo
                    loadBitmap(original)
                }
                else -> throw IllegalStateException("Unknown background handler what")
            }
            return@Callback true
        })
        // Stored only after both handlers exist, so that release can quit the thread.
        this.handlerThread = handlerThread
    }

    @MainThread
    fun load(
        pageId: String,
        callbackWeakRef: WeakReference<Callback>
    ) {
        val message = Message.obtain()
        message.what = WHAT_LOAD_RESULT_IMAGE
        message.obj = LoadImageInfo.Result(pageId, callbackWeakRef)
        // Before initialize or after release, the ?. call drops the request and no callback ever
        // fires.
        backgroundHandler?.sendMessage(message)
    }

    @MainThread
    fun loadOriginal(
        pageId: String,
        callbackWeakRef: WeakReference<Callback>
    ) {
        val message = Message.obtain()
        message.what = WHAT_LOAD_ORIGINAL_IMAGE
        message.obj = LoadImageInfo.Original(pageId, callbackWeakRef)
        backgroundHandler?.sendMessage(message)
    }

    @MainThread
    fun release() {
        // Once mainHandler is null, a load still running on the loader thread finishes without
        // sending a reply. quit then discards any requests still queued.
        mainHandler = null
        backgroundHandler = null
        handlerThread?.quit()
        handlerThread = null
    }

    @AnyThread
    fun storeSavedPage(savedPageId: String, image: Bitmap) {
        // LruCache methods are synchronized, which allows calls from any thread. A later entry
        // under the same id replaces the earlier one, so the next Result load for that page
        // returns this bitmap without reading storage.
        imageCache.put(savedPageId, CacheImageInfo(image))
    }

    /**
     * Runs on the loader thread. Original requests always read the rotated original from storage,
     * while Result requests check the cache first. Any exception is logged and turned into a null
     * bitmap, so the caller receives onLoadFailed and the loader thread keeps running.
     */
    private fun loadBitmap(loadImageInfo: LoadImageInfo) {
        val pageId = loadImageInfo.pageId
        val imageBitmap = try {
            when (loadImageInfo) {
                is LoadImageInfo.Original -> pageStorage.loadRotatedOriginalImage(pageId)
                is LoadImageInfo.Result -> {
                    val cachedImage = imageCache.get(pageId) as CacheImageInfo?
                    if (cachedImage != null) {
                        cachedImage.image
                    }
                    else {
                        pageStorage.loadImage(pageId)
                    }
                }
            }
        }
        catch (e: Exception) {
            Logger.e("ImageLoader", "Failed to load page $pageId", e)
            null
        }
        if (imageBitmap != null) {
            val callbackWeakRef = loadImageInfo.callbackWeakRef
            // The editor is read on the loader thread and sent along with the bitmap.
            val imageEditor = pageStorage.imageEditor
            val message = Message.obtain().apply {
                what = WHAT_IMAGE_LOADED
                obj = ImageLoadedEvent(pageId, callbackWeakRef, imageBitmap, imageEditor)
            }
            mainHandler?.sendMessage(message)
        }
        else {
            val callbackWeakRef = loadImageInfo.callbackWeakRef
            val message = Message.obtain().apply {
                what = WHAT_IMAGE_NOT_LOADED
                obj = ImageNotLoadedEvent(pageId, callbackWeakRef)
            }
            mainHandler?.sendMessage(message)
        }
    }

    interface Callback {
        @MainThread
        fun onLoaded(pageId: String, image: Bitmap, imageEditor: ImageEditor)

        @MainThread
        fun onLoadFailed(pageId: String)
    }

    private sealed class LoadImageInfo(val pageId: String, val callbackWeakRef: WeakReference<Callback>) {
        class Original(pageId: String, callbackWeakRef: WeakReference<Callback>) : LoadImageInfo(pageId, callbackWeakRef)
        class Result(pageId: String, callbackWeakRef: WeakReference<Callback>) : LoadImageInfo(pageId, callbackWeakRef)
    }

    private class ImageLoadedEvent(
        val pageId: String,
        val callbackWeakRef: WeakReference<Callback>,
        val image: Bitmap,
        val imageEditor: ImageEditor
    )

    private class CacheImageInfo(val image: Bitmap)

    private class ImageNotLoadedEvent(
        val pageId: String,
        val callbackWeakRef: WeakReference<Callback>
    )

    companion object {
        // Message codes: 0 and 3 go to the background handler, 1 and 2 to the main handler
        private const val WHAT_LOAD_RESULT_IMAGE = 0
        private const val WHAT_IMAGE_LOADED = 1
        private const val WHAT_IMAGE_NOT_LOADED = 2
        private const val WHAT_LOAD_ORIGINAL_IMAGE = 3
    }
}
