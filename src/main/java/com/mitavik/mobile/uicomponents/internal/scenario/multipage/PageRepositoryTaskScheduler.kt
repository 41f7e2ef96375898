/*
 * Runs page-repository work on one dedicated background thread and delivers results back on the
 * main thread, using Android Handler messages. Each schedule...OnBackground method wraps its
 * argument in a Message for the background handler, whose dispatcher casts it back and calls the
 * matching injected lambda. Results return the same way: schedule...OnMain posts to the
 * main-looper handler, which calls the OnMain lambdas. initialize() must run before scheduling,
 * because until then both handlers are null and every request is silently dropped; release() nulls
 * them again. Callbacks and listeners in the payload classes are held only by weak references.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.multipage

import android.graphics.Bitmap
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.mitavik.mobile.uicomponents.internal.scenario.common.DocumentBoundaryData
import com.mitavik.mobile.uicomponents.internal.utils.ImmutablePoint
import com.mitavik.mobile.uicomponents.scenario.ImageCaptureScenario
import java.lang.ref.WeakReference

/**
 * The constructor lambdas are invoked only by the two dispatchers: those named OnBackground on the
 * handler thread, those named OnMain on the main looper.
 */
internal class PageRepositoryTaskScheduler(
        private val savePageOnBackground: (SavePageInfo) -> Unit,
        private val initializePagesListOnBackground: () -> Unit,
        private val clearPagesOnBackground: () -> Unit,
        private val rotatePageOnBackground: (pageId: String) -> Unit,
        private val deletePageOnBackground: (pageId: String) -> Unit,
        private val cropPageOnBackground: (CropPageInfo) -> Unit,
        private val loadPagesOnBackground: (LoadPageInfo) -> Unit,
        private val sendPagesFirstTimeToListenersOnBackground: (SendPagesFirstTimeInfo) -> Unit,
        private val onImageSavedOnMain: (PageSavedEvent) -> Unit,
        private val onImageExceptionOnMain: (PageExceptionEvent) -> Unit,
        private val onPagesUpdatedOnMain: (pages: List<Page>) -> Unit,
        private val onSavePageCroppedOnMain: (SavePageCroppedEvent) -> Unit,
        private val onPageCroppedOnMain: (PageCroppedEvent) -> Unit,
        private val onPagesLoadedOnMain: (PageLoadedEvent) -> Unit,
        private val sendPagesFirstTimeToListenersOnMain: (event: SendPagesFirstTimeEvent) -> Unit
) {
    /**
     * A single HandlerThread serves every background message, so background tasks run one at a
     * time in the order they were posted.
     */
    private var handlerThread: HandlerThread? = null
    // synchronize access to mainHandler
    @Volatile
    private var mainHandler: Handler? = null
    /**
     * Once this is null, every schedule...OnBackground call does nothing, because each one posts
     * through a null-safe call.
     */
    private var backgroundHandler: Handler? = null

    fun initialize() {
        // start() must come before looper is read, because HandlerThread only creates its Looper
        // once the thread is running.
        val handlerThread = HandlerThread("page storage thread").apply { start() }
        // The callback returns true, so Handler's own handleMessage is never reached; all routing
        // goes through handleMessageOnMainThread.
        mainHandler = Handler(Looper.getMainLooper()) { message ->
            handleMessageOnMainThread(message)
        }
        // Because this handler is bound to the worker thread's looper, handleMessageBackground
        // runs off the main thread.
        backgroundHandler = Handler(handlerThread.looper, { message ->
            handleMessageBackground(message)
        })
        this.handlerThread = handlerThread
    }

    /**
     * Order matters: the main handler is cleared and emptied first, so results produced by
     * background work still in flight are dropped instead of reaching the OnMain lambdas.
     */
    fun release() {
        val handler = mainHandler
        mainHandler = null // clear callbacks from main handler
        handler?.removeCallbacksAndMessages(null) // drop events already queued on the main looper
        backgroundHandler = null // no new messages wil be posted
        // quitSafely lets messages already due finish, and sendMessage posts for immediate
        // delivery, so background tasks queued before release still run; their later
        // schedule...OnMain posts hit a null mainHandler and are skipped.
        handlerThread?.quitSafely() // quit asynchronously
        handlerThread = null
    }

    /**
     * Like every schedule method, this does nothing if initialize() has not run or release() has
     * already run.
     */
    fun scheduleClearPagesOnBackground() {
        backgroundHandler?.sendMessage(Message.obtain().apply { what = CLEAR_PAGES_MESSAGE_WHAT })
    }

    fun scheduleCropPageOnBackground(info: CropPageInfo) {
        // Message.obtain takes a message from the shared pool; obj carries the payload that
        // handleMessageBackground casts back by its what.
        backgroundHandler?.sendMessage(Message.obtain().apply {
            what = CROP_PAGE_MESSAGE_WHAT
            obj = info
        })
    }

    fun scheduleDeletePageOnBackground(pageId: String) {
        backgroundHandler?.sendMessage(Message.obtain().apply {
            what = DELETE_PAGE_MESSAGE_WHAT
            obj = pageId
        })
    }

    /**
     * Schedules task to initialize pages list from the storage
     */
    fun scheduleInitializePageListOnBackground() {
        backgroundHandler?.sendMessage(Message.obtain().apply { what = INITIALIZE_PAGES_LIST_MESSAGE_WHAT })
    }

    fun scheduleLoadPageOnBackground(info: LoadPageInfo) {
        backgroundHandler?.sendMessage(Message.obtain().apply {
            what = LOAD_PAGE_MESSAGE_WHAT
            obj = info
        })
    }

    /**
     * Main-side posts may come from any thread; mainHandler is read once per call through the
     * null-safe operator.
     */
    fun schedulePageCroppedOnMain(event: PageCroppedEvent) {
        mainHandler?.sendMessage(Message.obtain().apply {
            what = PAGE_CROPPED_EVENT_MESSAGE_WHAT
            obj = event
        })
    }

    fun schedulePageExceptionOnMain(event: PageExceptionEvent) {
        mainHandler?.sendMessage(Message.obtain().apply {
            what = PAGE_EXCEPTION_EVENT_MESSAGE_WHAT
            obj = event
        })
    }

    fun schedulePageSavedEventOnMain(pageSavedEvent: PageSavedEvent) {
        mainHandler?.sendMessage(Message.obtain().apply {
            what = PAGE_SAVED_EVENT_MESSAGE_WHAT
            obj = pageSavedEvent
        })
    }

    fun schedulePagesLoadedOnMain(event: PageLoadedEvent) {
        mainHandler?.sendMessage(Message.obtain().apply {
            what = PAGES_LOADED_EVENT_MESSAGE_WHAT
            obj = event
        })
    }

    /**
     * The list reference itself is stored in obj, so the main thread receives the same instance
     * that was passed in.
     */
    fun schedulePagesUpdatedOnMain(pages: List<Page>) {
        mainHandler?.sendMessage(Message.obtain().apply {
            what = PAGES_UPDATED_EVENT_MESSAGE_WHAT
            obj = pages
        })
    }

    fun scheduleRotatePageClockwiseOnBackground(pageId: String) {
        backgroundHandler?.sendMessage(Message.obtain().apply {
            what = ROTATE_PAGE_MESSAGE_WHAT
            obj = pageId
        })
    }

    fun scheduleSaveOnBackground(info: SavePageInfo) {
        backgroundHandler?.sendMessage(Message.obtain().apply {
            what = SAVE_PAGE_MESSAGE_WHAT
            obj = info
        })
    }

    fun scheduleSavePageCroppedEventOnMain(savePageCroppedEvent: SavePageCroppedEvent) {
        mainHandler?.sendMessage(Message.obtain().apply {
            what = SAVE_PAGE_CROPPED_EVENT_MESSAGE_WHAT
            obj = savePageCroppedEvent
        })
    }

    fun scheduleSendPagesFirstTimeToListenersOnBackground(info: SendPagesFirstTimeInfo) {
        backgroundHandler?.sendMessage(Message.obtain().apply {
            what = SEND_PAGES_FIRST_TIME_TO_LISTENERS_MESSAGE_WHAT
            obj = info
        })
    }

    fun scheduleSendPagesFirstTimeToListenersOnMain(event: SendPagesFirstTimeEvent) {
        mainHandler?.sendMessage(Message.obtain().apply {
            what = SEND_PAGES_FIRST_TIME_TO_LISTENERS_EVENT_MESSAGE_WHAT
            obj = event
        })
    }

    /**
     * Each cast must match the type the corresponding schedule method stored in obj; an unknown
     * what throws IllegalStateException on the background thread. Returning true marks the message
     * as handled.
     */
    private fun handleMessageBackground(message: Message): Boolean {
        when (message.what) {
            SAVE_PAGE_MESSAGE_WHAT -> {
                val savePageInfo = message.obj as SavePageInfo
                savePageOnBackground(savePageInfo)
            }
            INITIALIZE_PAGES_LIST_MESSAGE_WHAT -> initializePagesListOnBackground()
            CLEAR_PAGES_MESSAGE_WHAT -> clearPagesOnBackground()
            DELETE_PAGE_MESSAGE_WHAT -> deletePageOnBackground(message.obj as String)
            ROTATE_PAGE_MESSAGE_WHAT -> rotatePageOnBackground(message.obj as String)
            CROP_PAGE_MESSAGE_WHAT -> cropPageOnBackground(message.obj as CropPageInfo)
            LOAD_PAGE_MESSAGE_WHAT -> loadPagesOnBackground(message.obj as LoadPageInfo)
            SEND_PAGES_FIRST_TIME_TO_LISTENERS_MESSAGE_WHAT -> {
                val info = message.obj as SendPagesFirstTimeInfo
                sendPagesFirstTimeToListenersOnBackground(info)
            }
            else -> error("Unknown background handler what")
        }
        return true
    }

    /**
     * The suppression is needed because the List<Page> cast cannot be checked at runtime due to
     * type erasure.
     */
    @Suppress("UNCHECKED_CAST")
    private fun handleMessageOnMainThread(message: Message): Boolean {
        when (message.what) {
            PAGE_SAVED_EVENT_MESSAGE_WHAT -> onImageSavedOnMain(message.obj as PageSavedEvent)
            PAGE_EXCEPTION_EVENT_MESSAGE_WHAT -> onImageExceptionOnMain(message.obj as PageExceptionEvent)
            PAGES_UPDATED_EVENT_MESSAGE_WHAT -> onPagesUpdatedOnMain(message.obj as List<Page>)
            SAVE_PAGE_CROPPED_EVENT_MESSAGE_WHAT -> onSavePageCroppedOnMain(message.obj as SavePageCroppedEvent)
            PAGE_CROPPED_EVENT_MESSAGE_WHAT -> onPageCroppedOnMain(message.obj as PageCroppedEvent)
            PAGES_LOADED_EVENT_MESSAGE_WHAT -> onPagesLoadedOnMain(message.obj as PageLoadedEvent)
            SEND_PAGES_FIRST_TIME_TO_LISTENERS_EVENT_MESSAGE_WHAT -> {
                val event = message.obj as SendPagesFirstTimeEvent
                sendPagesFirstTimeToListenersOnMain(event)
            }
            else -> error("Unknown main handler what")
        }
        return true
    }

    /**
     * The saveCallback is weakly held, so a queued save does not keep the callback reachable; the
     * receiving code must cope with a cleared reference.
     */
    class SavePageInfo(
            val retakePageId: String?,
            val index: Int,
            val image: Bitmap,
            val boundary: List<ImmutablePoint>?,
            val documentSize: ImageCaptureScenario.DocumentSize,
            val saveCallback: WeakReference<PageRepository.SaveCallback>
    ) {
        /**
         * Only the id and index are printed, which keeps the bitmap and boundary points out of the
         * string.
         */
        override fun toString(): String {
            return "{retakePageId=$retakePageId, index=$index}"
        }
    }

    /**
     * Carries the inputs for a crop request; image is nullable, and the callback is weakly
     * referenced like the others.
     */
    class CropPageInfo(
            val pageId: String,
            val image: Bitmap?,
            val rotation: Int,
            val documentBoundary: List<ImmutablePoint>,
            val originalDocumentBoundaryData: DocumentBoundaryData,
            val callback: WeakReference<PageRepository.PageCroppedCallback>
    )

    /**
     * The result of a save that travels back to the main thread, with the page id and a page list.
     */
    class PageSavedEvent(
            val pageId: String,
            val pages: List<Page>,
            val saveCallback: WeakReference<PageRepository.SaveCallback>
    )

    /**
     * Carries a failure to the main thread, together with the same kind of weak save callback a
     * SavePageInfo holds.
     */
    class PageExceptionEvent(
            val throwable: Throwable,
            val saveCallback: WeakReference<PageRepository.SaveCallback>
    )

    class SavePageCroppedEvent(
            val croppedImage: Bitmap,
            val callback: WeakReference<PageRepository.SaveCallback>
    )

    class PageCroppedEvent(
            val page: Page,
            val callback: WeakReference<PageRepository.PageCroppedCallback>
    )

    /**
     * A load request for one page id; the matching PageLoadedEvent allows a null page.
     */
    class LoadPageInfo(
            val pageId: String,
            val loadCallbackWeakReference: WeakReference<PageRepository.LoadPageCallback>
    )

    class PageLoadedEvent(
            val page: Page?,
            val loadCallbackWeakReference: WeakReference<PageRepository.LoadPageCallback>
    )

    /**
     * Request and reply for first-time page delivery to a single listener, which is weakly
     * referenced in both.
     */
    class SendPagesFirstTimeInfo(val listenerWeakRef: WeakReference<PageRepository.UpdateListener>)
    class SendPagesFirstTimeEvent(val pages: List<Page>, val listenerWeakRef: WeakReference<PageRepository.UpdateListener>)

    /**
     * Message ids are assigned in declaration order by pre-incrementing whatIndex from 0, so
     * SAVE_PAGE_MESSAGE_WHAT is 1 and SEND_PAGES_FIRST_TIME_TO_LISTENERS_EVENT_MESSAGE_WHAT is 15.
     * Both handlers share this numbering, so no two message kinds share a value, and inserting a
     * constant shifts every value after it.
     */
    private companion object {
        private var whatIndex = 0

        private fun getNextWhatIndex() = ++whatIndex

        private val SAVE_PAGE_MESSAGE_WHAT = getNextWhatIndex()
        private val PAGE_SAVED_EVENT_MESSAGE_WHAT = getNextWhatIndex()
        private val PAGE_EXCEPTION_EVENT_MESSAGE_WHAT = getNextWhatIndex()
        private val INITIALIZE_PAGES_LIST_MESSAGE_WHAT = getNextWhatIndex()
        private val PAGES_UPDATED_EVENT_MESSAGE_WHAT = getNextWhatIndex()
        private val CLEAR_PAGES_MESSAGE_WHAT = getNextWhatIndex()
        private val DELETE_PAGE_MESSAGE_WHAT = getNextWhatIndex()
        private val ROTATE_PAGE_MESSAGE_WHAT = getNextWhatIndex()
        private val SAVE_PAGE_CROPPED_EVENT_MESSAGE_WHAT = getNextWhatIndex()
        private val CROP_PAGE_MESSAGE_WHAT = getNextWhatIndex()
        private val PAGE_CROPPED_EVENT_MESSAGE_WHAT = getNextWhatIndex()
        private val LOAD_PAGE_MESSAGE_WHAT = getNextWhatIndex()
        private val PAGES_LOADED_EVENT_MESSAGE_WHAT = getNextWhatIndex()
        private val SEND_PAGES_FIRST_TIME_TO_LISTENERS_MESSAGE_WHAT = getNextWhatIndex()
        private val SEND_PAGES_FIRST_TIME_TO_LISTENERS_EVENT_MESSAGE_WHAT = getNextWhatIndex()
    }
}
