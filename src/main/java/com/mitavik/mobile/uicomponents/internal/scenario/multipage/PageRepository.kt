/*
 * Keeps an in-memory list of document pages that mirrors a page storage, and runs every change to
 * it (save, crop, rotate, delete, clear, load) as a background task whose results are reported on
 * the main thread. The public main-thread methods only pack their arguments into info objects and
 * hand them to PageRepositoryTaskScheduler. The scheduler calls back the private background
 * methods, which take the lock, read and write storage and the pages list, and then schedule the
 * matching OnMain methods. Those OnMain methods deliver results to registered listeners and to
 * weakly held callbacks. The pages list and the order counter are shared between threads and
 * guarded by the lock, while listenerSet is used only on main. initialize must run first, so that
 * the scheduler is set up before the first page-list load is queued.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.multipage

import android.graphics.Bitmap
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.mitavik.mobile.uicomponents.internal.scenario.common.DocumentBoundaryData
import com.mitavik.mobile.uicomponents.internal.scenario.common.DocumentBoundaryRotation
import com.mitavik.mobile.uicomponents.internal.scenario.common.ImageEditor
import com.mitavik.mobile.uicomponents.internal.scenario.common.ImageProcessCallback
import com.mitavik.mobile.uicomponents.internal.scenario.common.toFullDocumentBoundary
import com.mitavik.mobile.uicomponents.internal.scenario.data.converters.normalizeAngle
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.PageRepositoryTaskScheduler.CropPageInfo
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.PageRepositoryTaskScheduler.LoadPageInfo
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.PageRepositoryTaskScheduler.PageCroppedEvent
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.PageRepositoryTaskScheduler.PageExceptionEvent
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.PageRepositoryTaskScheduler.PageLoadedEvent
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.PageRepositoryTaskScheduler.PageSavedEvent
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.PageRepositoryTaskScheduler.SavePageCroppedEvent
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.PageRepositoryTaskScheduler.SavePageInfo
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.PageRepositoryTaskScheduler.SendPagesFirstTimeEvent
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.PageRepositoryTaskScheduler.SendPagesFirstTimeInfo
import com.mitavik.mobile.uicomponents.internal.utils.ImmutablePoint
import com.mitavik.mobile.uicomponents.internal.utils.Logger
import com.mitavik.mobile.uicomponents.internal.utils.immutableSize
import java.lang.ref.WeakReference
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * isOrdered picks the ordering rule once for the object's lifetime: true keeps the capture index
 * stored with each page, false numbers new pages with a running counter.
 */
internal class PageRepository(
    private val pageStorage: TypedPageStorage,
    private val imageLoader: ImageLoader,
    private val imageEditor: ImageEditor,
    isOrdered: Boolean
) {

    /**
     * Callback is notified in main thread, when [pages] list is changed.
     */
    public interface UpdateListener {
        @MainThread
        fun onPagesUpdated(pages: List<Page>)
    }

    /**
     * Callback is notified in main thread, when PageSaved is done.
     */
    public interface SaveCallback : ImageProcessCallback {
        @MainThread
        fun onPageException(throwable: Throwable)
        @MainThread
        fun onPageSaved(pageId: String, pages: List<Page>)
    }

    /**
     * Callback is notified in main thread, when LoadPage is done.
     */
    public interface LoadPageCallback {
        @MainThread
        fun onPageLoaded(page: Page?)
    }

    /**
     * Callback is notified when page is cropped.
     */
    public interface PageCroppedCallback {
        fun onPageCropped()
    }

    /**
     * Every background step holds this lock for its whole run. Storage writes and the pages update
     * of one task therefore never interleave with another task's, and the order counter stays
     * consistent.
     */
    private val lock = ReentrantLock()

    /**
     * Current list of pages, guarded by [lock].
     */
    private var pages: List<Page> = emptyList()

    /**
     * Set of listeners. It is modified and read in main thread only.
     */
    private val listenerSet = LinkedHashSet<UpdateListener>()

    /**
     * Every step is passed to the scheduler as a function reference, and this class never starts
     * threads itself. Which thread runs each step is therefore decided entirely by the scheduler.
     */
    private val taskScheduler = PageRepositoryTaskScheduler(
        savePageOnBackground = ::savePageOnBackground,
        initializePagesListOnBackground = ::initializePagesListOnBackground,
        clearPagesOnBackground = ::clearPagesOnBackground,
        rotatePageOnBackground = ::rotatePageClockwiseOnBackground,
        deletePageOnBackground = ::deletePageFromPageStorageOnBackground,
        cropPageOnBackground = ::cropPageOnBackground,
        loadPagesOnBackground = ::loadPagesOnBackground,
        sendPagesFirstTimeToListenersOnBackground =
            ::sendPagesFirstTimeToListenersOnBackground,
        onImageSavedOnMain = ::onImageSavedOnMain,
        onImageExceptionOnMain = ::onImageExceptionOnMain,
        onPagesUpdatedOnMain = ::onPagesUpdatedOnMain,
        onSavePageCroppedOnMain = ::onSavePageCroppedOnMain,
        onPageCroppedOnMain = ::onPageCroppedOnMain,
        onPagesLoadedOnMain = ::onPagesLoadedOnMain,
        sendPagesFirstTimeToListenersOnMain =
            ::sendPagesFirstTimeToListenersOnMain
    )

    /**
     * PageIndex sorts pages by the index stored with each page. PageOrder gives each new page the
     * next counter value as its stored order, and renumbers in-memory indices by position.
     */
    private sealed class OrderPolicy {
        object PageIndex : OrderPolicy()
        class PageOrder : OrderPolicy() {
            /**
             * Holds the next order value to hand out. It is set to the highest loaded order plus
             * one, incremented on each new save, and reset to 0 by clear and reset. It is only
             * touched under the lock.
             */
            var counter: Int = 0
        }
    }

    private val orderPolicy: OrderPolicy = if (isOrdered) {
        OrderPolicy.PageIndex
    } else {
        OrderPolicy.PageOrder()
    }

    @MainThread
    public fun addListener(listener: UpdateListener) {
        // The listener is added before the first delivery is scheduled so that the main-thread
        // step finds it in the set. If it is removed before that step runs, the first delivery is
        // dropped. The weak reference keeps the queued task from holding the listener alive.
        listenerSet.add(listener)
        val sendPagesFirstTimeInfo = SendPagesFirstTimeInfo(
            WeakReference(listener)
        )
        taskScheduler.scheduleSendPagesFirstTimeToListenersOnBackground(
            sendPagesFirstTimeInfo
        )
    }

    @MainThread
    public fun removeListener(listener: UpdateListener) {
        listenerSet.remove(listener)
    }

    /**
     * Initializes the task scheduler and schedules loading of the page list.
     *
     * All operations with state are done in background under lock.
     */
    @MainThread
    public fun initialize() {
        // The scheduler is initialized before any task is queued on it.
        taskScheduler.initialize()
        taskScheduler.scheduleInitializePageListOnBackground()
    }

    /**
     * Clears the page storage and the page list.
     */
    @MainThread
    public fun clear() {
        taskScheduler.scheduleClearPagesOnBackground()
    }

    /**
     * Call it when your [PageRepository] is not needed.
     */
    @MainThread
    public fun release() {
        taskScheduler.release()
    }

    /**
     * Executes saving new image.
     *
     * @param capturePageInfo capture page info
     * @param image new image
     * @param boundary document boundary
     * @param saveCallback for notification, when saving is complete.
     */
    @MainThread
    public fun save(
        capturePageInfo: CapturePageInfo,
        image: Bitmap,
        boundary: List<ImmutablePoint>?,
        saveCallback: SaveCallback
    ) {
        // A non-null pageId means a retake that overwrites that page; null makes saveInternal
        // create a new page id. The callback is held weakly, so if it has been collected by the
        // time results arrive, they are dropped silently.
        val saveInfo = SavePageInfo(
            retakePageId = capturePageInfo.pageId,
            index = capturePageInfo.captureIndex,
            image = image,
            boundary = boundary,
            documentSize = capturePageInfo.documentSize,
            saveCallback = WeakReference(saveCallback)
        )
        taskScheduler.scheduleSaveOnBackground(saveInfo)
    }

    /**
     * Crops page image and saves it.
     *
     * @param pageId ID of the page to crop.
     * @param image Page image.
     * @param rotation Rotation angle of the original image.
     * @param documentBoundary New boundaries of fully scaled image.
     * @param originalDocumentBoundaryData Original boundaries of document.
     * @param callbackWeakRef Notification callback, which is called on main thread when document
     *                        image is cropped and saved.
     */
    @MainThread
    public fun cropPage(
        pageId: String,
        image: Bitmap?,
        rotation: Int,
        documentBoundary: List<ImmutablePoint>,
        originalDocumentBoundaryData: DocumentBoundaryData,
        callbackWeakRef: WeakReference<PageCroppedCallback>
    ){
        // The callback stays weak here as well; cropPageOnBackground only reports through it after
        // a successful crop.
        val info = CropPageInfo(
            pageId,
            image,
            rotation,
            documentBoundary,
            originalDocumentBoundaryData,
            callbackWeakRef
        )
        taskScheduler.scheduleCropPageOnBackground(info)
    }

    /**
     * Rotates [pageId] clockwise.
     */
    @MainThread
    public fun rotatePageClockwise(pageId: String) {
        taskScheduler.scheduleRotatePageClockwiseOnBackground(pageId)
    }

    /**
     * Deletes [pageId] from repository.
     */
    @MainThread
    public fun deletePage(pageId: String) {
        taskScheduler.scheduleDeletePageOnBackground(pageId)
    }

    /**
     * Finds page in the page list and passes it to the callback.
     *
     * @param pageId ID of the page to load.
     * @param callbackWeakRef Notification callback for notifying, when the page is found.
     */
    @MainThread
    public fun loadPage(
        pageId: String,
        callbackWeakRef: WeakReference<LoadPageCallback>
    ){
        val loadPageInfo = LoadPageInfo(
            pageId,
            callbackWeakRef
        )
        taskScheduler.scheduleLoadPageOnBackground(loadPageInfo)
    }

    @WorkerThread
    private fun initializePagesListOnBackground() {
        // The list is rebuilt from storage under the lock, and the fresh list is then pushed to
        // every registered listener.
        lock.withLock {
            when (orderPolicy) {
                is OrderPolicy.PageOrder -> loadPagesByOrder(orderPolicy)
                OrderPolicy.PageIndex -> loadPagesByIndex()
            }
            taskScheduler.schedulePagesUpdatedOnMain(pages)
        }
    }

    /**
     * Reads the stored order of each page id, drops ids whose order cannot be read, sorts
     * ascending and numbers pages by position. For example, orders 0, 3 and 5 give pages with
     * indices 0, 1 and 2, and the counter becomes 6.
     */
    private fun loadPagesByOrder(orderPolicy: OrderPolicy.PageOrder) {
        // This local list shadows the pages field. If storage.list() throws, the result is empty
        // and the counter keeps its value.
        val pages = try {
            pageStorage.list()
                .mapNotNull { pageId -> loadPageOrder(pageId) }
                .sortedBy { (_, order) -> order }
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to load pages list", e)
            emptyList<Pair<String, Int>>()
        }
        if (pages.isNotEmpty()) {
            orderPolicy.counter = pages.last().second + 1
        }
        this.pages = pages
            .mapIndexedNotNull { index, (pageId, _) -> loadPageFromStorage(pageId, index) }
    }

    /**
     * Each page keeps the index read from storage, and the list is sorted by it. Gaps or duplicate
     * indices are kept as stored.
     */
    private fun loadPagesByIndex() {
        val pages = try {
            pageStorage.list()
                .mapNotNull { pageId -> loadPageFromStorage(pageId, null) }
                .sortedBy { it.index }
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to load pages list", e)
            emptyList<Page>()
        }
        this.pages = pages
    }

    private fun loadPagesOnBackground(loadPageInfo: LoadPageInfo) {
        lock.withLock {
            // If no page has this id, the callback still fires, with a null page.
            val page = pages.find { it.pageId == loadPageInfo.pageId }
            val pageLoadedEvent = PageLoadedEvent(
                page,
                loadPageInfo.loadCallbackWeakReference
            )
            taskScheduler.schedulePagesLoadedOnMain(pageLoadedEvent)
        }
    }

    /**
     * A missing order counts as a failure, like an exception. The page's files are then deleted
     * from storage so that it is not offered again.
     */
    private fun loadPageOrder(pageId: String): Pair<String, Int>? {
        return try {
            val order = pageStorage.loadOrder(pageId)
                ?: throw IllegalStateException("Failed to load order")
            pageId to order
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to load metadata $pageId", e)
            pageStorage.delete(pageId)
            null
        }
    }

    /**
     * A non-null index overrides the stored one; the order policy uses this to number pages by
     * position. The index, the boundary, the original boundary and the size are all required, and
     * requireNoNulls also rejects a list that contains a null point. Document size may be null,
     * and rotation falls back to 0.
     */
    private fun loadPageFromStorage(pageId: String, index: Int?): Page? {
        try {
            val finalIndex = index
                ?: pageStorage.loadIndex(pageId)
                ?: throw IllegalStateException("Failed to load index")
            val boundaries = pageStorage.loadBoundary(pageId)?.requireNoNulls()
                ?: throw IllegalStateException("Failed to load boundaries")
            val originalBoundaries = pageStorage.loadOriginalBoundary(pageId)?.requireNoNulls()
                ?: throw IllegalStateException("Failed to load original boundaries")
            val size = pageStorage.loadSize(pageId)
                ?: throw IllegalStateException("Failed to load image size")
            val documentSize = pageStorage.loadDocumentSize(pageId)
            val rotation = pageStorage.loadRotationAngle(pageId) ?: DEFAULT_ROTATION_ANGLE_DEGREES
            return Page(
                pageId,
                boundaries,
                DocumentBoundaryData(originalBoundaries, size),
                documentSize,
                finalIndex,
                rotation
            )
        } catch (e: Exception) {
            // Any failure deletes the whole page from storage and returns null, so callers simply
            // skip it.
            Logger.e(TAG, "Failed to load metadata $pageId", e)
            pageStorage.delete(pageId)
            return null
        }
    }

    private fun rotatePageClockwiseOnBackground(pageId: String) {
        lock.withLock {
            // An unknown id returns at once. No update is scheduled and the lock is still
            // released, because withLock is inline.
            val page = pages.find { it.pageId == pageId } ?: return
            try {
                // Each call adds 90 degrees to the page's rotation before normalizing the angle.
                val rotation = normalizeAngle(page.rotation + 90)
                // The edited boundary is rotated within the original image's size as it was before
                // this turn. The original boundary and its size are then rotated together.
                val rotatedBoundary = DocumentBoundaryRotation.rotateClockwise(
                    page.documentBoundary,
                    page.originalDocumentBoundaryData.size
                )
                pageStorage.storeBoundary(pageId, rotatedBoundary)
                val originalDocumentBoundaryData = DocumentBoundaryRotation.rotateClockwiseWithSize(
                    page.originalDocumentBoundaryData
                )
                pageStorage.storeOriginalBoundary(
                    pageId,
                    originalDocumentBoundaryData.documentBoundary
                )
                rotateImages(pageId, rotation, rotatedBoundary)
                pageStorage.storeRotationAngle(pageId, rotation)
                pageStorage.storeSize(pageId, originalDocumentBoundaryData.size)
                // The in-memory page is replaced only after every storage write succeeds. If
                // anything throws, the list keeps the old page, and listeners still receive the
                // list below.
                pages = page.copy(
                    documentBoundary = rotatedBoundary,
                    originalDocumentBoundaryData = originalDocumentBoundaryData,
                    rotation = rotation
                )
                    .let(::replacePage)
            } catch (e: Exception) {
                Logger.e(TAG, "Failed to rotate page $pageId", e)
            }
            taskScheduler.schedulePagesUpdatedOnMain(pages)
        }
    }

    private fun rotateImages(pageId: String,
                             rotation: Int,
                             boundary: List<ImmutablePoint>) {
        // use closes the codec even on the early return, because both use and the return are
        // inline. With no stored original image, the rotation leaves the cropped image untouched.
        imageEditor.engine.createImagingCoreAPI().use { codec ->
            val originalImage = pageStorage.loadRotatedOriginalImage(pageId, rotation)
            originalImage ?: return
            val docSize = pageStorage.loadDocumentSize(pageId)
            // The original image, already turned to the new angle, is cropped again with the
            // rotated boundary. The result replaces both the stored page image and the image
            // loader's copy.
            val cropped = ImageEditor.cropBitmap(
                originalImage,
                boundary,
                docSize,
                codec
            )
            // The full original bitmap is recycled right after cropping, and only the cropped
            // bitmap is kept.
            originalImage.recycle()
            pageStorage.storeImage(pageId, cropped)
            imageLoader.storeSavedPage(pageId, cropped)
        }
    }

    private fun deletePageFromPageStorageOnBackground(pageId: String) {
        lock.withLock {
            try {
                // A failure to delete from storage is only logged. The page still leaves the
                // in-memory list, and listeners are updated.
                pageStorage.delete(pageId)
            } catch (e: Exception) {
                Logger.e(TAG, "Failed to delete image $pageId", e)
            }
            pages = deletePageInternal(pageId)
            taskScheduler.schedulePagesUpdatedOnMain(pages)
        }
    }

    /**
     * Removes the page from the list only, leaving its files in storage. The caller is expected to
     * be on a worker thread, but the lock is taken anyway.
     */
    @WorkerThread
    public fun deletePageOnBackground(pageId: String) {
        lock.withLock {
            pages = deletePageInternal(pageId)
            taskScheduler.schedulePagesUpdatedOnMain(pages)
        }
    }

    /**
     * Under PageIndex, the page is removed and the other pages keep their indices, so gaps are
     * allowed. Under PageOrder, the remaining pages are renumbered from 0; for example, deleting
     * the middle page of indices 0, 1 and 2 leaves 0 and 1. The counter is never lowered.
     */
    private fun deletePageInternal(pageId: String): List<Page> {
        return when (orderPolicy) {
            OrderPolicy.PageIndex -> {
                // The destructuring takes the first component of Page as its id.
                val index = pages.indexOfFirst { (existingPageId, _, _) ->
                    existingPageId == pageId
                }
                // An unknown id returns the current list instance unchanged.
                if (!pages.indices.contains(index)) return pages
                pages.toMutableList().apply { removeAt(index) }
            }
            is OrderPolicy.PageOrder -> {
                val removeFilteredPages = pages.filter {
                    it.pageId != pageId
                }
                removeFilteredPages.mapIndexed { index, page ->
                    page.copy(
                        index = index
                    )
                }
            }
        }
    }

    @WorkerThread
    public fun resetOnBackground() {
        lock.withLock {
            this.pages = listOf<Page>()
            when (orderPolicy) {
                is OrderPolicy.PageOrder -> orderPolicy.counter = 0
                OrderPolicy.PageIndex -> {
                }
            }
            taskScheduler.schedulePagesUpdatedOnMain(pages)
        }
    }

    /**
     * Returns a new list with the matching page swapped in, or the current list if the id is
     * absent. The caller must assign the result to pages.
     */
    private fun replacePage(page: Page): List<Page> {
        val replaceIndex = pages.indexOfFirst { page.pageId == it.pageId }
        if (!pages.indices.contains(replaceIndex)) return pages
        return pages.toMutableList().apply { set(replaceIndex, page) }
    }

    /**
     * With a boundary, the image is cropped to it. Without one, the whole image becomes the
     * boundary.
     */
    private fun savePageOnBackground(savePageInfo: SavePageInfo) {
        lock.withLock {
            try {
                val boundary = savePageInfo.boundary
                val docSize = savePageInfo.documentSize
                var image = savePageInfo.image
                val callback = savePageInfo.saveCallback
                val finalBoundary: List<ImmutablePoint>
                if (boundary != null) {
                    finalBoundary = boundary
                    // image now holds the cropped bitmap, while saveInternal still reads
                    // savePageInfo.image as the uncropped original.
                    image = imageEditor.cropBitmap(image, boundary, docSize)
                } else {
                    finalBoundary = image.immutableSize.toFullDocumentBoundary()
                }
                // The cropped image is sent to the callback before any storage write, so the UI
                // can show it while the save continues.
                taskScheduler.scheduleSavePageCroppedEventOnMain(
                    SavePageCroppedEvent(image, callback)
                )
                saveInternal(savePageInfo, boundary = finalBoundary, image)
            } catch (e: Throwable) {
                Logger.e(TAG, "Failed to save image $savePageInfo", e)
                val pageExceptionEvent = PageExceptionEvent(
                    e, savePageInfo.saveCallback
                )
                taskScheduler.schedulePageExceptionOnMain(pageExceptionEvent)
            }
            taskScheduler.schedulePagesUpdatedOnMain(pages)
        }
    }

    private fun cropPageOnBackground(cropPageInfo: CropPageInfo) {
        lock.withLock {
            // An unknown page or a missing original image returns early. Neither the callback nor
            // the listeners are notified in that case.
            val page = pages.find { it.pageId == cropPageInfo.pageId } ?: return
            try {
                // Cropping always starts again from the stored original, turned to the requested
                // rotation, rather than from the current cropped image.
                val image = pageStorage.loadRotatedOriginalImage(
                    cropPageInfo.pageId, cropPageInfo.rotation
                ) ?: return
                val croppedImage = imageEditor.cropBitmap(
                    image,
                    cropPageInfo.documentBoundary,
                    page.documentSize
                )
                pageStorage.storeImage(cropPageInfo.pageId, croppedImage)
                imageLoader.storeSavedPage(cropPageInfo.pageId, croppedImage)
                pageStorage.storeBoundary(cropPageInfo.pageId, cropPageInfo.documentBoundary)
                // The size is rewritten only when it changed, while the original boundary and the
                // rotation are always stored.
                if (cropPageInfo.originalDocumentBoundaryData.size != page.originalDocumentBoundaryData.size) {
                    pageStorage.storeSize(cropPageInfo.pageId, cropPageInfo.originalDocumentBoundaryData.size)
                }
                pageStorage.storeOriginalBoundary(
                    cropPageInfo.pageId, cropPageInfo.originalDocumentBoundaryData.documentBoundary
                )
                pageStorage.storeRotationAngle(cropPageInfo.pageId, cropPageInfo.rotation)
                val croppedPage = page.copy(
                    documentBoundary = cropPageInfo.documentBoundary,
                    originalDocumentBoundaryData = cropPageInfo.originalDocumentBoundaryData,
                    rotation = cropPageInfo.rotation
                )
                pages = replacePage(croppedPage)
                // The crop callback fires only on success. A failure is just logged, and listeners
                // are still updated below.
                taskScheduler.schedulePageCroppedOnMain(
                    PageCroppedEvent(croppedPage, cropPageInfo.callback)
                )
            } catch (e: Exception) {
                Logger.e(TAG, "Failed to crop page ${cropPageInfo.pageId}", e)
            }
            taskScheduler.schedulePagesUpdatedOnMain(pages)
        }
    }

    private fun saveInternal(
        savePageInfo: SavePageInfo,
        boundary: List<ImmutablePoint>,
        image: Bitmap
    ) {
        // A retake reuses its page id, while a new page gets a fresh id from storage.create.
        val pageId = savePageInfo.retakePageId
            ?: pageStorage.create()
        val originalImage = savePageInfo.image
        pageStorage.storeOriginalImage(pageId, originalImage)
        pageStorage.storeRotationAngle(pageId, DEFAULT_ROTATION_ANGLE_DEGREES)
        // Only new pages receive a stored index or order, so a retake keeps its old position in
        // storage. The in-memory page takes savePageInfo.index under both policies.
        if (savePageInfo.retakePageId == null) {
            when (orderPolicy) {
                OrderPolicy.PageIndex -> pageStorage.storeIndex(pageId, savePageInfo.index)
                is OrderPolicy.PageOrder -> {
                    // The post-increment stores the current counter value and leaves the next one
                    // for the following page.
                    val order = orderPolicy.counter++
                    pageStorage.storeOrder(pageId, order)
                }
            }
        }

        // The stored size is that of the uncropped original, which the boundary refers to.
        val size = originalImage.immutableSize
        pageStorage.storeSize(pageId, size)
        pageStorage.storeDocumentSize(pageId, savePageInfo.documentSize)
        pageStorage.storeImage(pageId, image)
        imageLoader.storeSavedPage(pageId, image)
        pageStorage.storeBoundary(pageId, boundary)
        // For a fresh capture, the original boundary equals the edited boundary.
        pageStorage.storeOriginalBoundary(pageId, boundary)
        val boundaryData = DocumentBoundaryData(boundary, size)
        val newPage = Page(
            pageId,
            boundary,
            boundaryData,
            savePageInfo.documentSize,
            savePageInfo.index,
            DEFAULT_ROTATION_ANGLE_DEGREES
        )
        // A page already in the list is replaced in place. Otherwise the new page goes before the
        // first page with a larger index, or at the end. For example, with indices 0, 2 and 5, a
        // new index 3 lands at position 2; equal indices go after existing ones because the
        // comparison is strict.
        val list = pages.toMutableList()
        val replaceIndex = pages.indexOfFirst { newPage.pageId == it.pageId }
        if (pages.indices.contains(replaceIndex)) {
            list[replaceIndex] = newPage
        } else {
            val addIndex = pages.indexOfFirst { newPage.index < it.index }
            if (pages.indices.contains(addIndex)) {
                list.add(addIndex, newPage)
            } else {
                list.add(newPage)
            }
        }
        pages = list
        // The saved event carries the list after insertion, and that list is the same one sent to
        // listeners afterwards.
        val pageSavedEvent = PageSavedEvent(
            pageId,
            pages,
            savePageInfo.saveCallback
        )
        taskScheduler.schedulePageSavedEventOnMain(pageSavedEvent)
    }

    private fun sendPagesFirstTimeToListenersOnBackground(info: SendPagesFirstTimeInfo) {
        lock.withLock {
            // The list is read under the lock, so the new listener gets the same list that other
            // background tasks would publish.
            val taskEvent = SendPagesFirstTimeEvent(
                pages,
                info.listenerWeakRef
            )
            taskScheduler.scheduleSendPagesFirstTimeToListenersOnMain(taskEvent)
        }
    }

    private fun clearPagesOnBackground() {
        lock.withLock {
            try {
                // A failure to clear storage is only logged. The list and counter are still reset,
                // and listeners are notified.
                pageStorage.clear()
            } catch (e: Exception) {
                Logger.e(TAG, "Failed to clear page storage", e)
            }
            pages = listOf()

            when (orderPolicy) {
                is OrderPolicy.PageOrder -> orderPolicy.counter = 0
                OrderPolicy.PageIndex -> {
                }
            }
            taskScheduler.schedulePagesUpdatedOnMain(pages)
        }
    }

    @MainThread
    private fun onImageExceptionOnMain(pageExceptionEvent: PageExceptionEvent) {
        // Like the other OnMain handlers here, this one does nothing if the weakly held callback
        // has been collected.
        val saveCallback = pageExceptionEvent.saveCallback.get()
        saveCallback?.onPageException(pageExceptionEvent.throwable)
    }

    @MainThread
    private fun onImageSavedOnMain(pageSavedEvent: PageSavedEvent) {
        val saveCallback = pageSavedEvent.saveCallback.get()
        saveCallback?.onPageSaved(pageSavedEvent.pageId, pageSavedEvent.pages)
    }

    @MainThread
    private fun onPagesUpdatedOnMain(pages: List<Page>) {
        // Every registered listener receives the same list instance.
        listenerSet.forEach { listener ->
            listener.onPagesUpdated(pages)
        }
    }

    @MainThread
    private fun onSavePageCroppedOnMain(savePageCroppedEvent: SavePageCroppedEvent) {
        val saveCallback = savePageCroppedEvent.callback.get()
        // The image passed here is the cropped bitmap, or the full image when no boundary was
        // given.
        saveCallback?.onImageProcessed(
            savePageCroppedEvent.croppedImage, true
        )
    }

    @MainThread
    private fun onPageCroppedOnMain(pageCroppedEvent: PageCroppedEvent) {
        val callback = pageCroppedEvent.callback.get()
        callback?.onPageCropped()
    }

    @MainThread
    private fun onPagesLoadedOnMain(pageLoadedEvent: PageLoadedEvent) {
        val loadPageCallback = pageLoadedEvent.loadCallbackWeakReference.get()
        loadPageCallback?.onPageLoaded(pageLoadedEvent.page)
    }

    @MainThread
    private fun sendPagesFirstTimeToListenersOnMain(event: SendPagesFirstTimeEvent) {
        // Delivery needs the listener to be still alive and still registered. A listener removed
        // after addListener but before this step runs gets nothing here.
        val listener = event.listenerWeakRef.get()
        if (listener != null) {
            if (listenerSet.contains(listener)) {
                listener.onPagesUpdated(pages = event.pages)
            }
        }
    }

    private companion object {
        const val TAG = "PageRepository"
        /**
         * The rotation given to newly saved pages, and used when a stored page has no rotation.
         */
        const val DEFAULT_ROTATION_ANGLE_DEGREES = 0
    }
}
