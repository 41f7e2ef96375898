package com.mitavik.mobile.uicomponents.scenario

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

import com.mitavik.mobile.rtr.Engine
import com.mitavik.mobile.uicomponents.internal.scenario.BaseCaptureScenario
import com.mitavik.mobile.uicomponents.internal.scenario.common.ImageEditor
import com.mitavik.mobile.uicomponents.internal.scenario.common.toDocumentBoundary
import com.mitavik.mobile.uicomponents.internal.scenario.common.toPointArray
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.CaptureLimit
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.CaptureMode
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.CaptureModeHolder
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.CapturePageInfo
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.DefaultPageStorage
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.ImageLoader
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.MultiPageImageCaptureTipSettings
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.MultiPageViewPresenter
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.OnPageSavedLogic
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.Page
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.PageRepository
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.PageSettingsHolder
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.SessionLimit
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.TypedPageStorage
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.createCapturePageInfo
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.isCaptureLimitReached
import com.mitavik.mobile.uicomponents.internal.ui.navigation.ScreenNavigator
import com.mitavik.mobile.uicomponents.internal.ui.screen.multipage.viewer.PageViewerActions
import com.mitavik.mobile.uicomponents.internal.ui.screen.multipage.viewer.PageViewerFragment
import com.mitavik.mobile.uicomponents.internal.ui.screen.preview.PreviewImageCropFragment
import com.mitavik.mobile.uicomponents.internal.utils.CallbackWrapper
import com.mitavik.mobile.uicomponents.internal.utils.DependencyChecker
import com.mitavik.mobile.uicomponents.internal.utils.Logger
import com.mitavik.mobile.uicomponents.internal.utils.serviceLocator

import java.lang.ref.WeakReference

/**
 * Represents scenario for multiple images capture.
 * Captured pages are saved in the given [PageStorage].
 * User can edit captured page in UI provided by this scenario.
 */
class MultiPageImageCaptureScenario private constructor(
    val engine: Engine,
    requiredPageCount: Int,
    uiSettings: UISettings?,
    captureSettings: CaptureSettings?,
    pageStorage: PageStorage,
    startAsEditorPageId: String?,
    private var isShowPreviewEnabled: Boolean,
    private val shouldShowPageViewer: Boolean
) : BaseCaptureScenario() {

    private var isPageViewerOnStartHandled = false

    private var scenarioCallback: Callback? = null

    /**
     * Current state of the scenario.
     */
    private var state: State = State.CAPTURE_REQUESTED

    /**
     * Stopped at creation with manual capture off, so nothing is captured before the state reaches
     * IN_PROGRESS. `startImageCapture` turns both back on.
     */
    private val imageCaptureScenario = ImageCaptureScenario(engine).apply {
        // Stop from the beginning so that image capture will not happen by default (i.e. before state changes)
        stop()
        setManualCaptureEnabled(false)
    }

    /**
     * A placeholder with index 0 until the first page load replaces it.
     */
    private var capturePageInfo: CapturePageInfo = CapturePageInfo(
        null,
        0,
        ImageCaptureScenario.DocumentSize.ANY
    )

    private val imageEditor = ImageEditor(engine)

    private val typedPageStorage = TypedPageStorage(pageStorage, imageEditor)

    private val imageLoader = ImageLoader(typedPageStorage)

    /**
     * Declared before `viewPresenter` on purpose. Property initializers run in declaration order,
     * so moving this below would hand the presenter the default `false` instead of `true`.
     */
    private var isAutoCaptureEnabled: Boolean = true

    private val pageViewerActions = PageViewerActions(
        this,
        { onScenarioUserClose() },
        { onScenarioUserDone() }
    )
    private val internalCallbacks = ScenarioCallbacks(this)
    /**
     * A count of 0 means no limit. Pages are ordered only with UI settings and a fixed count. For
     * example, a count of 3 with UI settings gives Fixed(3) and ordered; without UI settings it
     * gives Fixed(3) and unordered.
     */
    private val captureModeHolder = CaptureModeHolder(
        CaptureMode(
            captureLimit = if (requiredPageCount == 0) CaptureLimit.NoLimit else CaptureLimit.Fixed(requiredPageCount),
            sessionLimit = SessionLimit.Free,
            ordered = uiSettings != null && requiredPageCount != 0
        ),
        startAsEditorPageId
    )
    /**
     * The ordered flag is read once here. Later changes to `captureModeHolder.mode` do not reach
     * the repository.
     */
    private val pageRepository = PageRepository(
        typedPageStorage,
        imageLoader,
        imageEditor,
        captureModeHolder.mode.ordered
    )
    private val onPageSavedLogic = OnPageSavedLogic(captureModeHolder)
    private val pageSettingsHolder = PageSettingsHolder(uiSettings, captureSettings)
    private val viewPresenter = MultiPageViewPresenter(
        modeHolder = captureModeHolder,
        openPageViewer = { openPageViewer(captureModeHolder.startAsEditorPageId) },
        cancelCapture = ::closeView,
        isAutoCaptureEnabled = isAutoCaptureEnabled,
        setAutoCaptureEnabled = ::setAutoCaptureEnabled
    )

    /**
     * Enables or disables automatic capture. Enabled by default.
     *
     * @param isEnabled if `false`, auto capture is disabled, enabled otherwise
     */
    @MainThread
    fun setAutoCaptureEnabled(isEnabled: Boolean) {
        // The inner scenario is only touched while capturing. Otherwise the flag is stored and
        // applied by `startImageCapture`.
        isAutoCaptureEnabled = isEnabled
        viewPresenter.updateAutoCaptureButtonState(isEnabled)
        if (state == State.IN_PROGRESS) {
            applyAutoCaptureEnabled()
        }
    }

    /**
     * Read on each captured image, so a change affects the next capture.
     */
    @MainThread
    fun setShowPreviewEnabled(isShowPreviewEnabled: Boolean) {
        this.isShowPreviewEnabled = isShowPreviewEnabled
    }

    /**
     * The scope is opened before anything is registered in it. Loader and repository are
     * initialized before they are exposed, and the navigator listener is set last.
     */
    override fun onCameraReady() {
        viewPresenter.initialize(getDependencies())
        serviceLocator.openScope(MULTI_PAGE_SCOPE)
        imageLoader.initialize()
        serviceLocator.addDependency(ImageLoader::class.java, imageLoader, MULTI_PAGE_SCOPE)
        pageRepository.initialize()
        serviceLocator.addDependency(PageRepository::class.java, pageRepository, MULTI_PAGE_SCOPE)
        serviceLocator.addDependency(CaptureModeHolder::class.java, captureModeHolder, MULTI_PAGE_SCOPE)
        serviceLocator.addDependency(PageViewerActions::class.java, pageViewerActions, MULTI_PAGE_SCOPE)
        serviceLocator.addDependency(PageSettingsHolder::class.java, pageSettingsHolder, MULTI_PAGE_SCOPE)
        getDependencies().screenNavigator.listener = internalCallbacks
    }

    /**
     * The navigator listener is cleared first so no visibility callback runs during teardown. The
     * scope is closed only after its members are released.
     */
    override fun onCameraStop() {
        with(getDependencies().screenNavigator) {
            listener = null
        }
        with(pageRepository) {
            release()
            removeListener(internalCallbacks)
        }
        imageLoader.release()
        serviceLocator.closeScope(MULTI_PAGE_SCOPE)
        viewPresenter.release()
    }

    private fun openPageViewer(startAsEditorPageId: String?) {
        val screenNavigator = getDependencies().screenNavigator
        val fragment = PageViewerFragment.newInstance(startAsEditorPageId)
        // Replaces the capture screen and is added to the back stack, so back returns to capture.
        screenNavigator.fragmentManager.beginTransaction()
            .replace(screenNavigator.containerId, fragment)
            .addToBackStack(PAGE_VIEWER_FRAGMENT_TAG)
            .commit()
    }

    @MainThread
    fun setCallback(callback: Callback?) {
        scenarioCallback = callback
    }

    /**
     * The Boolean from `!isAutoCaptureEnabled` only decides whether the inner scenario is stopped.
     * `.run` discards it and returns what `super.setCameraReady` returns. Stopping here keeps a
     * disabled auto capture from starting once the camera becomes ready.
     */
    override fun setCameraReady(dependencies: Dependencies): Boolean = (!isAutoCaptureEnabled)
        .also {
            // disable ImageCaptureScenario if AutoCapture is disabled before
            if (it) imageCaptureScenario.stop()
        }
        .run {
            imageCaptureScenario.setCameraReady(dependencies)
            super.setCameraReady(dependencies)
        }

    override fun setCameraStop() {
        super.setCameraStop()
        imageCaptureScenario.setCameraStop()
    }

    private fun applyAutoCaptureEnabled() {
        if (isAutoCaptureEnabled) {
            imageCaptureScenario.start()
        } else {
            imageCaptureScenario.stop()
            val uiSettings = pageSettingsHolder.uiSettings
            val captureIndex = capturePageInfo.captureIndex
            viewPresenter.onManualCaptureEnabled(uiSettings, captureIndex)
        }
    }

    /**
     * Starts image capture, or requests it to start once the pages are loaded.
     */
    @MainThread
    fun start() {
        // From NONE the request waits for the pages to load. Only READY_TO_START starts capture at
        // once.
        state = when (state) {
            State.NONE -> State.CAPTURE_REQUESTED
            State.CAPTURE_REQUESTED, State.IN_PROGRESS -> state
            State.READY_TO_START -> {
                startImageCapture()
                State.IN_PROGRESS
            }
        }
    }

    /**
     * Capture settings are applied before `documentSize` is read, so `capturePageInfo` records the
     * size configured for this page. The callback is set before `applyAutoCaptureEnabled` may
     * start capture, and manual capture is enabled last.
     */
    private fun startImageCapture() {
        val captureIndex = capturePageInfo.captureIndex
        val pageSettingsHolder = pageSettingsHolder

        pageSettingsHolder.captureSettings?.onConfigureImageCaptureSettings(
            imageCaptureScenario,
            captureIndex
        )
        // Keeps the size set by `onConfigureImageCaptureSettings` for this page.
        capturePageInfo.documentSize = imageCaptureScenario.documentSize

        pageSettingsHolder.uiSettings.let { uiSettings ->
            if (uiSettings != null) {
                // Tips depend on the capture index, so they are rebuilt for every page.
                imageCaptureScenario.setTipSettings(
                    MultiPageImageCaptureTipSettings(
                        captureIndex,
                        uiSettings,
                        getDependencies().uiSettings.xmlUISettings
                    )
                )
            } else {
                imageCaptureScenario.setTipSettings(null)
            }
        }
        imageCaptureScenario.setCallback(internalCallbacks)

        applyAutoCaptureEnabled()

        imageCaptureScenario.setManualCaptureEnabled(true)
    }

    /**
     * Stops image capture.
     */
    @MainThread
    fun stop() {
        // READY_TO_START and CAPTURE_REQUESTED drop to NONE, so the next `start()` waits for
        // another page load. NONE is left as it is.
        state = when (state) {
            State.NONE, State.CAPTURE_REQUESTED -> State.NONE
            State.READY_TO_START -> State.NONE
            State.IN_PROGRESS -> {
                stopImageCapture()
                State.READY_TO_START
            }
        }
    }

    private fun stopImageCapture() {
        // The callback is cleared first so no capture result is delivered after stopping.
        with(imageCaptureScenario) {
            setCallback(null)
            stop()
            setManualCaptureEnabled(false)
        }
    }

    @MainThread
    private fun closeView() {
        // `onClose` is reported only once pages are loaded. From IN_PROGRESS the state goes to
        // READY_TO_START, so `start()` can resume at once.
        state = when (state) {
            State.NONE, State.CAPTURE_REQUESTED -> {
                state
            }
            State.READY_TO_START -> {
                stopImageCapture()
                scenarioCallback?.onClose(getResult())
                State.NONE
            }
            State.IN_PROGRESS -> {
                stopImageCapture()
                scenarioCallback?.onClose(getResult())
                State.READY_TO_START
            }
        }
    }

    private fun onScenarioUserClose() {
        closeView()
    }

    private fun onScenarioUserDone() {
        stop()
        // Resetting the session limit to Free re-enables auto-finish on the next page load when
        // the limit is reached.
        captureModeHolder.mode = captureModeHolder.mode.copy(sessionLimit = SessionLimit.Free)
        scenarioCallback?.onFinished(getResult())
    }

    @MainThread
    fun getResult(): Result {
        // A weak reference, so a `Result` does not keep the scenario alive. `clear` and `delete`
        // then only touch storage.
        val scenarioRef = WeakReference(this)
        return Result(
            pageStorage = typedPageStorage,
            scenarioRef = scenarioRef,
            orderedByIndex = captureModeHolder.mode.ordered
        )
    }

    /**
     * Gives access to the pages captured by the scenario.
     */
    @Suppress("unused")
    class Result internal constructor(
        private val pageStorage: TypedPageStorage,
        private val scenarioRef: WeakReference<MultiPageImageCaptureScenario>,
        private val orderedByIndex: Boolean
    ) {

        /**
         * Returns list of ID captured and saved pages.
         * Pages are sorted by their index when the scenario is ordered, by their stored order otherwise.
         *
         * Should be called from background thread.
         *
         * @return list of saved page IDs
         */
        @WorkerThread
        fun getPages(): List<String> {
            // The sort key is the index when ordered and the stored order otherwise. `sortedBy`
            // puts null keys first and is stable, so equal keys keep the `list()` order.
            return pageStorage.list()
                .map { it to if (orderedByIndex) pageStorage.loadIndex(it) else pageStorage.loadOrder(it) }
                .sortedBy(Pair<String, Int?>::second)
                .map(Pair<String, Int?>::first)
        }

        /**
         * Returns bitmap of a captured page.
         *
         * Should be called from background thread.
         *
         * @param pageId page ID
         * @return bitmap of the page
         */
        @WorkerThread
        fun loadImage(pageId: String): Bitmap? {
            return pageStorage.loadImage(pageId)
        }

        /**
         * Returns non-cropped bitmap of a captured page.
         *
         * Should be called from background thread.
         *
         * @param pageId page ID
         * @return non-cropped bitmap
         */
        @WorkerThread
        fun loadOriginalImage(pageId: String): Bitmap? {
            return pageStorage.loadRotatedOriginalImage(pageId)
        }

        /**
         * Loads the document boundary for a captured page given by such pageId.
         *
         * Should be called from background thread.
         *
         * @param pageId page ID
         * @return document boundary
         */
        @WorkerThread
        fun loadBoundary(pageId: String): Array<Point>? {
            // A page without a boundary yields null rather than an empty array.
            return pageStorage.loadBoundary(pageId)?.requireNoNulls()?.toPointArray()
        }

        @WorkerThread
        fun loadDocumentSize(pageId: String): ImageCaptureScenario.DocumentSize {
            return pageStorage.loadDocumentSize(pageId)
        }

        /**
         * Deletes and clears all previously captured pages in this scenario.
         *
         * Should be called from background thread.
         */
        @WorkerThread
        fun clear() {
            // Storage is cleared before the in-memory repository is reset.
            pageStorage.clear()
            scenarioRef.get()?.pageRepository?.resetOnBackground()
        }

        /**
         * Deletes captured page.
         *
         * Should be called from background thread.
         *
         * @param pageId page ID
         */
        @WorkerThread
        fun delete(pageId: String) {
            // Storage is updated before the repository.
            pageStorage.delete(pageId)
            scenarioRef.get()?.pageRepository?.deletePageOnBackground(pageId)
        }
    }

    private class ScenarioCallbacks(
        scenario: MultiPageImageCaptureScenario
    ) : CallbackWrapper<MultiPageImageCaptureScenario>(scenario),
        PageRepository.SaveCallback, PageRepository.UpdateListener, ImageCaptureScenario.Callback,
        ScreenNavigator.ContainerVisibilityListener {

        override fun onContainerVisible() {
            // The listener added here is what later drives `onPagesUpdated` and the state change.
            val scenario = ref.get() ?: return
            with(scenario) {
                viewPresenter.onScreenVisible()
                getDependencies().camera.resume()
                pageRepository.addListener(internalCallbacks)
            }
        }

        /**
         * IN_PROGRESS falls back to CAPTURE_REQUESTED, so capture restarts by itself after the
         * pages reload on the next `onContainerVisible`. READY_TO_START drops to NONE and needs a
         * new `start()`.
         */
        override fun onContainerOverlapped() {
            val scenario = ref.get() ?: return
            with(scenario) {
                state = when (state) {
                    State.IN_PROGRESS -> {
                        stopImageCapture()
                        State.CAPTURE_REQUESTED
                    }
                    State.CAPTURE_REQUESTED -> {
                        state
                    }
                    State.READY_TO_START, State.NONE -> {
                        State.NONE
                    }
                }

                pageRepository.removeListener(internalCallbacks)
                getDependencies().camera.pause()
                viewPresenter.onScreenOverlapped()
            }
        }

        override fun onError(exception: Exception) {
            val scenario = ref.get() ?: return
            with(scenario) {
                scenarioCallback?.onError(exception, getResult())
            }
        }

        override fun onImageCaptured(result: ImageCaptureScenario.Result) {
            val scenario = ref.get() ?: return
            with(scenario) {
                // Results arriving after capture was stopped or overlapped are ignored.
                if (state != State.IN_PROGRESS) {
                    return@with
                }

                val documentBoundary = result.documentBoundary?.toDocumentBoundary()
                // The preview path adds the crop screen on top, so back returns to capture.
                // Capture is not stopped on this path.
                if (isShowPreviewEnabled) {
                    val screenNavigator = getDependencies().screenNavigator
                    val fragment = PreviewImageCropFragment.newInstanceForImage(
                        result.originalBitmap,
                        documentBoundary,
                        capturePageInfo,
                        engine
                    )
                    screenNavigator.fragmentManager.beginTransaction()
                        .add(screenNavigator.containerId, fragment)
                        .addToBackStack(null)
                        .commit()
                } else {
                    // Stop capturing while the page is being saved
                    stopImageCapture()
                    viewPresenter.showProgressView(true)
                    pageRepository.save(
                        capturePageInfo = capturePageInfo,
                        image = result.originalBitmap,
                        boundary = documentBoundary,
                        saveCallback = internalCallbacks
                    )
                }
            }
        }

        override fun onImageProcessed(image: Bitmap, isPreview: Boolean) {
            val scenario = ref.get() ?: return
            with(scenario) {
                viewPresenter.showPreviewAnimation(image)
            }
        }

        /**
         * Saving stopped capture, so capture is restarted after a failed save.
         */
        override fun onPageException(throwable: Throwable) {
            val scenario = ref.get() ?: return
            with(scenario) {
                viewPresenter.showProgressView(false)
                startImageCapture()
            }
        }

        override fun onPageSaved(pageId: String, pages: List<Page>) {
            val scenario = ref.get() ?: return
            with(scenario) {
                val viewPresenter = viewPresenter

                viewPresenter.showProgressView(false)
                val pageCount = pages.size
                viewPresenter.updatePageViewerState(pageCount)

                val captureModeHolder = captureModeHolder
                // Remembered so a later request from the presenter opens the viewer at the page
                // just saved.
                captureModeHolder.startAsEditorPageId = pageId
                // When the viewer is due, capture is not restarted, even when the viewer itself is
                // disabled.
                if (onPageSavedLogic.shouldShowPageViewerAfterSave(pageCount)) {
                    if (shouldShowPageViewer) {
                        openPageViewer(pageId)
                    } else {
                        scenarioCallback?.onFinished(getResult())
                    }
                } else {
                    // Rebuilt from the saved pages before restarting, so the capture index and
                    // tips refer to the next page.
                    capturePageInfo = createCapturePageInfo(
                        captureModeHolder.mode,
                        pages,
                        imageCaptureScenario.documentSize
                    )
                    startImageCapture()
                }
            }
        }

        /**
         * The listener is removed on the first update, so this runs once per visible period.
         * `onContainerVisible` adds it again.
         */
        override fun onPagesUpdated(pages: List<Page>) {
            val scenario = ref.get() ?: return
            with(scenario) {
                val captureModeHolder = captureModeHolder

                pageRepository.removeListener(internalCallbacks)
                // Auto-finish and the start-as-editor page are handled only on the first load.
                // The limit and valid start-page branches return before the state is advanced.
                if (!isPageViewerOnStartHandled) {
                    isPageViewerOnStartHandled = true
                    val startAsEditorPageId = captureModeHolder.startAsEditorPageId
                    val pageCount = pages.size
                    // Auto-finish needs a Free session and a reached limit. For example, with
                    // Fixed(3) and 3 stored pages the viewer opens, or `onFinished` is reported if
                    // the viewer is off.
                    val isAutoFinishEnabled = captureModeHolder.mode.sessionLimit == SessionLimit.Free
                    if (isAutoFinishEnabled && isCaptureLimitReached(captureModeHolder.mode.captureLimit, pageCount)) {
                        if (shouldShowPageViewer) {
                            openPageViewer(null)
                        } else {
                            scenarioCallback?.onFinished(getResult())
                        }
                        return@with
                    } else if (startAsEditorPageId != null) {
                        if (pages.find { it.pageId == startAsEditorPageId } != null) {
                            openPageViewer(startAsEditorPageId)
                            return@with
                        } else {
                            Logger.publicInfo(TAG, "Wrong start as editor page id $startAsEditorPageId")
                            // Dropped so the unknown ID is not looked up again.
                            captureModeHolder.startAsEditorPageId = null
                        }
                    }
                }

                capturePageInfo =
                    createCapturePageInfo(captureModeHolder.mode, pages, imageCaptureScenario.documentSize)

                // Advance the state
                state = when (state) {
                    State.NONE -> State.READY_TO_START
                    State.CAPTURE_REQUESTED -> {
                        startImageCapture()
                        State.IN_PROGRESS
                    }
                    State.READY_TO_START, State.IN_PROGRESS -> {
                        Logger.w(TAG, "onReadyToStart call when state is $state")
                        state
                    }
                }

                viewPresenter.updatePageViewerState(pages.size)
            }
        }

        companion object {
            const val TAG = "MultiPageImageCaptureScenario"
        }
    }

    /**
     * Describes the state of the scenario.
     */
    private enum class State {
        /**
         * Default state (created, initial, ready).
         */
        NONE,

        /**
         * Capture is requested, waiting for the pages to be loaded.
         */
        CAPTURE_REQUESTED,

        /**
         * Ready to capture.
         */
        READY_TO_START,

        /**
         * Currently capturing.
         */
        IN_PROGRESS
    }

    companion object {
        private const val PAGE_VIEWER_FRAGMENT_TAG = "page_viewer_fragment"
        private const val MULTI_PAGE_SCOPE = "multi page scope"
    }

    /**
     * Interface for implementing storage of image pages.
     */
    interface PageStorage {

        /**
         * Should create entry with unique identifier in storage.
         *
         * @return page identifier
         */
        @WorkerThread
        fun create(): String

        /**
         * Storage must be cleared in this call.
         */
        @WorkerThread
        fun clear()

        /**
         * @return previously stored identifiers
         */
        @WorkerThread
        fun getPages(): List<String>

        /**
         * Stores data for uniquely-identified entry
         */
        @WorkerThread
        fun store(pageId: String, key: String, data: ByteArray?)

        /**
         * Loads bytes for uniquely-identified entry
         */
        @WorkerThread
        fun load(pageId: String, key: String): ByteArray?

        /**
         * Delete entry from storage
         * @param pageId unique identifier of the entry
         */
        @WorkerThread
        fun delete(pageId: String)
    }

    /**
     * Interface for implementing callbacks about scenario status.
     */
    interface Callback {

        /**
         * Indicates the user has finished capturing.
         *
         * @param result result for accessing scenario internals
         */
        @MainThread
        fun onFinished(result: Result)

        /**
         * Indicates the user has closed the scenario.
         *
         * @param result result for accessing scenario internals
         */
        @MainThread
        fun onClose(result: Result)

        /**
         * An internal error occurred during image capture.
         *
         * @param exception contains error information
         * @param result result for accessing scenario internals
         */
        @MainThread
        fun onError(exception: Exception, result: Result)
    }

    /**
     * Resources that can be used to interact with user via UI.
     */
    enum class ResourceType {

        /**
         * Tip that is shown while a page is being looked for.
         */
        LOOKING_FOR_PAGE_TIP,

        /**
         * Tip string of manual capture mode, describes what page is being taken.
         */
        MANUAL_CAPTURE_TIP,

        /**
         * Page title string, describes what page is being taken.
         */
        PAGE_TITLE,

        /**
         * Tip string about adding a page.
         */
        ADD_PAGE_TIP
    }

    /**
     * Interface that can be passed to the scenario to override default UI strings.
     */
    interface UISettings {

        /**
         * Function for getting text for UI message by its type.
         *
         * @param resourceType type of UI message
         * @param pageIndex index of captured page
         * @return text for UI message
         */
        @MainThread
        fun getString(resourceType: ResourceType, pageIndex : Int): String?
    }

    /**
     * Optional interface for modifying camera capture settings before taking each page.
     */
    interface CaptureSettings {
        /**
         * Configure image capture settings for a page by its index.
         */
        @MainThread
        fun onConfigureImageCaptureSettings(settings: ImageCaptureSettings, pageIndex: Int)
    }

    /**
     * Implementation of Builder pattern to create customized [MultiPageImageCaptureScenario] instance.
     */
    @Suppress("MemberVisibilityCanBePrivate") // public API
    class Builder {

        private val engine: Engine
        private val pageStorage: PageStorage
        private var requiredPageCount = 0
        private var isShowPreviewEnabled = false
        /**
         * Set in the constructor to `true`. The other defaults are no page limit, no preview, no
         * settings and no start page.
         */
        private var shouldShowPageViewer: Boolean
        private var uiSettings: UISettings? = null
        private var captureSettings: CaptureSettings? = null
        private var startAsEditorPageId: String? = null

        /**
         * Builder constructor.
         *
         * @param engine [Engine] instance
         * @param pageStorage page storage instance
         */
        @MainThread
        constructor(engine: Engine, pageStorage: PageStorage) {
            // Every secondary constructor delegates here, so the dependency check runs on every
            // build path.
            this.engine = engine
            this.pageStorage = pageStorage
            DependencyChecker.assertDependencies(false, false, false)
            shouldShowPageViewer = true
        }

        /**
         * Builder constructor with default page storage implementation.
         *
         * @param engine [Engine] instance
         * @param context context for the default page storage
         */
        @MainThread
        constructor(engine: Engine, context: Context) : this(engine, DefaultPageStorage(context))

        /**
         * Builder constructor with default page storage implementation.
         *
         * @param engine [Engine] instance
         * @param path path for the default page storage
         */
        @MainThread
        constructor(engine: Engine, path: String) : this(engine, DefaultPageStorage(path))

        /**
         * Specifies custom UI messages.
         *
         * @param uiSettings Instance of class implementing [UISettings] interface.
         */
        @MainThread
        @Suppress("unused")
        fun setUISettings(uiSettings: UISettings?) = apply {
            this.uiSettings = uiSettings
        }

        /**
         * Image capture settings.
         */
        @MainThread
        @Suppress("unused")
        fun setCaptureSettings(captureSettings: CaptureSettings?) = apply {
            this.captureSettings = captureSettings
        }

        /**
         * Number of pages to capture
         * The value `0` means unlimited pages and used by default.
         *
         * @param requiredPageCount Number of pages to capture
         */
        @MainThread
        @Suppress("unused")
        fun setRequiredPageCount(requiredPageCount: Int) = apply {
            // A negative count throws IllegalArgumentException. 0 means no limit.
            require(requiredPageCount >= 0) { "Page limit can't be negative" }
            this.requiredPageCount = requiredPageCount
        }

        /**
         * Show preview screen before page saving when `isShowPreviewEnabled` is `true`.
         *
         * @param isShowPreviewEnabled enables preview if `true`, disables otherwise. `false` by default.
         */
        @MainThread
        @Suppress("unused")
        fun setShowPreviewEnabled(isShowPreviewEnabled: Boolean) = apply {
            this.isShowPreviewEnabled = isShowPreviewEnabled
        }

        /**
         * Skip page viewer when `false`. `true` is used by default
         *
         * @param shouldShowPageViewer enables page viewer screen if `true`, disables otherwise. `true` by default.
         */
        @MainThread
        @Suppress("unused")
        fun setShouldShowPageViewer(shouldShowPageViewer: Boolean) = apply {
            this.shouldShowPageViewer = shouldShowPageViewer
        }

        /**
         * Provides ID of a page that should be opened in page viewer on start.
         *
         * @param pageId ID of a page that should be launched in page viewer
         */
        @MainThread
        @Suppress("unused")
        fun setStartAsEditorAtPage(pageId: String?) = apply {
            startAsEditorPageId = pageId
        }

        /**
         * Creates instance of [MultiPageImageCaptureScenario]
         */
        @MainThread
        fun build() = MultiPageImageCaptureScenario(
            engine = engine,
            requiredPageCount = requiredPageCount,
            uiSettings = uiSettings,
            captureSettings = captureSettings,
            pageStorage = pageStorage,
            startAsEditorPageId = startAsEditorPageId,
            isShowPreviewEnabled = isShowPreviewEnabled,
            shouldShowPageViewer = shouldShowPageViewer
        )
    }
}
