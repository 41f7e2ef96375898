/*
 * Runs data capture as a two-stage pipeline. First the engine's image capture service watches
 * camera frames until it gets a good document image. That image is then turned into an NV21 frame
 * and fed to a data or text capture service, while a parallel job detects text orientation and may
 * restart recognition in another orientation. A per-run session holds both services, the frames
 * and the timestamps; it is built and torn down on a background dispatcher made from the camera's
 * handler thread, while the UI and callbacks run on the main thread. Every stop cancels the
 * coroutine scope and replaces it. start only records the request until onCameraReady has run.
 */
package com.mitavik.mobile.uicomponents.scenario

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.os.Handler
import android.util.Size
import androidx.annotation.MainThread
import com.mitavik.mobile.rtr.Engine
import com.mitavik.mobile.rtr.IDataCaptureService
import com.mitavik.mobile.rtr.IImagingCoreAPI
import com.mitavik.mobile.rtr.IRecognitionService
import com.mitavik.mobile.uicomponents.internal.scenario.BaseCaptureScenario
import com.mitavik.mobile.uicomponents.internal.scenario.common.ImageEditor
import com.mitavik.mobile.uicomponents.internal.scenario.common.ImageProcessCallback
import com.mitavik.mobile.uicomponents.internal.scenario.common.toPointArray
import com.mitavik.mobile.uicomponents.internal.scenario.data.DataAPICallback
import com.mitavik.mobile.uicomponents.internal.scenario.data.DataCaptureError
import com.mitavik.mobile.uicomponents.internal.scenario.data.DataCaptureEvent
import com.mitavik.mobile.uicomponents.internal.scenario.data.DataCaptureFailed
import com.mitavik.mobile.uicomponents.internal.scenario.data.DataCaptureSettingsImpl
import com.mitavik.mobile.uicomponents.internal.scenario.data.DataCaptureViewPresenter
import com.mitavik.mobile.uicomponents.internal.scenario.data.DataSdkCallback
import com.mitavik.mobile.uicomponents.internal.scenario.data.DataSettings
import com.mitavik.mobile.uicomponents.internal.scenario.data.DirectByteBufferPool
import com.mitavik.mobile.uicomponents.internal.scenario.data.FrameSaver
import com.mitavik.mobile.uicomponents.internal.scenario.data.ImageCaptureProfile
import com.mitavik.mobile.uicomponents.internal.scenario.data.ImageCaptureSettingsImpl
import com.mitavik.mobile.uicomponents.internal.scenario.data.Nv21Converter
import com.mitavik.mobile.uicomponents.internal.scenario.data.SettingsRepository
import com.mitavik.mobile.uicomponents.internal.scenario.data.calculateAreaOfInterest
import com.mitavik.mobile.uicomponents.internal.scenario.data.converters.getImageResult
import com.mitavik.mobile.uicomponents.internal.scenario.data.converters.isIdCapture
import com.mitavik.mobile.uicomponents.internal.scenario.image.ImageCaptureEvent
import com.mitavik.mobile.uicomponents.internal.scenario.image.ImageCaptureSdkCallback
import com.mitavik.mobile.uicomponents.internal.scenario.image.ImageCaptureSuccess
import com.mitavik.mobile.uicomponents.internal.scenario.image.RequestAutoFocusEvent
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraFocusCallback
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraPicturesTakenCallback
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraPreviewInfo
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraRawDataProxy
import com.mitavik.mobile.uicomponents.internal.ui.camera.PhotoCaptureResult
import com.mitavik.mobile.uicomponents.internal.ui.camera.view.AutoFitTexturePosition
import com.mitavik.mobile.uicomponents.internal.ui.screen.data.preview.CropCallback
import com.mitavik.mobile.uicomponents.internal.ui.screen.preview.PreviewImageCropFragment
import com.mitavik.mobile.uicomponents.internal.utils.CallbackWrapper
import com.mitavik.mobile.uicomponents.internal.utils.DependencyChecker
import com.mitavik.mobile.uicomponents.internal.utils.ImmutablePoint
import com.mitavik.mobile.uicomponents.internal.utils.Logger
import com.mitavik.mobile.uicomponents.internal.utils.size
import com.mitavik.mobile.uicomponents.internal.utils.toPoint
import com.mitavik.mobile.uicomponents.internal.utils.use
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Consumer
import kotlin.jvm.internal.Ref

/**
 * Captures the data (fields) of a document: first a good image of it, as [ImageCaptureScenario]
 * does, then the fields of the chosen profile, recognised on that image by the engine's data
 * capture (or text capture, for the "Text" profile).
 * @property[engine] Engine instance that captures the image and recognises the data.
 */
class DataCaptureScenario(
    internal val engine: Engine
) : BaseCaptureScenario() {

    /**
     * Set through setCallback and held in scenarioCallback, which is only touched on the UI
     * thread.
     */
    interface Callback {
        /**
         * Called on the main thread with the captured data.
         */
        @MainThread
        fun onDataCaptured(result: Result)

        /**
         * Called on the main thread on any error; the scenario is stopped.
         */
        @MainThread
        fun onError(exception: Exception)
    }

    /**
     * The captured data, and the image it was captured on.
     */
    class Result(
        val dataScheme: DataScheme,
        val dataFields: Array<out DataField>,
        val originalBitmap: Bitmap?,
        val documentBoundary: Array<Point>?
    )

    /**
     * The scheme a result was captured with; fields describes the expected fields, and each field
     * may nest components of its own.
     */
    class DataScheme(
        val id: String,
        val name: String,
        val fields: Array<DataFieldInfo>?
    )

    /**
     * One node of the field tree; components holds its sub-fields or is null.
     */
    class DataFieldInfo(
        val id: String,
        val name: String,
        val components: Array<DataFieldInfo>?
    )

    /**
     * Per-character details of recognised text. quadrangle and rect can each be null, and the
     * flags give the character's style and whether its recognition was uncertain.
     */
    class CharInfo(
        val quadrangle: Array<Point>?,
        val rect: Rect?,
        val isItalic: Boolean,
        val isBold: Boolean,
        val isUnderlined: Boolean,
        val isStrikethrough: Boolean,
        val isSmallcaps: Boolean,
        val isSuperscript: Boolean,
        val isUncertain: Boolean
    )

    /**
     * A captured field; coordinates are in the image of the result.
     */
    class DataField(
        val id: String?,
        val name: String?,
        val text: String?,
        val chars: Array<CharInfo>?,
        val quadrangle: Array<Point>?,
        val rect: Rect?,
        val components: Array<DataField>?
    )

    /**
     * The part of the camera view where the document is looked for, as its aspect ratio (width to
     * height) in portrait and in landscape orientation. [FILL] is the whole view.
     */
    class AreaOfInterest private constructor(
        val aspectRatioPortrait: Float?,
        val aspectRatioLandscape: Float?
    ) {
        /**
         * FILL has no ratios, so the whole view is used. withAspectRatio makes an area that turns
         * with the device; e.g. 1.5 gives 1.5 in portrait and about 0.667 in landscape.
         */
        companion object {
            @JvmField
            val FILL = AreaOfInterest(null, null)

            /**
             * A single line of text.
             */
            @JvmField
            val ONE_LINE = AreaOfInterest(8f, 8f)

            /**
             * A document of this aspect ratio that turns with the device: the ratio in portrait,
             * its inverse in landscape.
             */
            @JvmStatic
            fun withAspectRatio(aspectRatio: Float) = AreaOfInterest(aspectRatio, 1f / aspectRatio)

            /**
             * Takes both ratios as given, for an area whose landscape ratio is not simply the
             * inverse of the portrait one.
             */
            @JvmStatic
            fun withAspectRatioForOrientations(aspectRatioPortrait: Float, aspectRatioLandscape: Float) =
                AreaOfInterest(aspectRatioPortrait, aspectRatioLandscape)
        }
    }

    /**
     * Settings of data capture; changes take effect on [checkAndApply].
     */
    interface DataCaptureSettings {
        /**
         * A custom profile: one field matched by a regular expression (and a predicate).
         */
        class Scheme(
            val id: String,
            val name: String,
            val regEx: String,
            val predicate: Predicate?
        ) {
            /**
             * Checked against each text that the custom field's regular expression matched;
             * createDataService treats a null predicate as accepting every match.
             */
            fun interface Predicate {
                fun test(text: String): Boolean
            }
        }

        var areaOfInterest: AreaOfInterest
        val availableRecognitionLanguages: Array<com.mitavik.mobile.rtr.Language>
        var captureSceneType: com.mitavik.mobile.rtr.TextCapture.CaptureSceneType
        val recognitionLanguages: Array<com.mitavik.mobile.rtr.Language>
        val selectableRecognitionLanguages: Array<com.mitavik.mobile.rtr.Language>

        fun setNamedProperty(name: String, value: Any?)

        /**
         * A profile by name, e.g. "Text", "MRZ", "IBAN", "BusinessCards" or an ID profile.
         */
        fun setProfile(name: String)

        /**
         * A custom scheme is built by createDataService as one scheme with one field, both named
         * after it, matched by its regular expression and predicate.
         */
        fun setScheme(scheme: Scheme)

        fun setRecognitionLanguages(vararg languages: com.mitavik.mobile.rtr.Language)

        fun setSelectableRecognitionLanguages(vararg languages: com.mitavik.mobile.rtr.Language)

        /**
         * Hands the pending changes on. The implementation built at dataCaptureSettings reports
         * which of profile, area and languages changed, plus a restart flag, to
         * applyDataCaptureSettings.
         */
        fun checkAndApply()
    }

    /**
     * Texts the scenario shows instead of the XML settings' ones.
     */
    interface UISettings {
        @MainThread
        fun getString(resourceType: ResourceType): String?
    }

    enum class ResourceType {
        START_TIP,
        LOOKING_FOR_DOCUMENT_TIP,
        CROP_DOCUMENT_TIP,
        COMPLETE_TIP
    }

    /**
     * How a start treats the image capture service of the current session: keep and restart it,
     * or drop it and create a new one.
     */
    enum class ServiceBehavior {
        /**
         * The session stays: clearSession stops its services but keeps its frames, its frame saver
         * and the session itself.
         */
        RESTART,
        /**
         * clearSession also gives the frames back to the pool, resets the frame saver and drops
         * the session, so the next start builds a new one.
         */
        RECREATE
    }

    /**
     * Runs at construction, before any camera callback can reach the scenario.
     */
    init {
        DependencyChecker.assertDependencies(false, false, false)
    }

    /**
     * Holds the current data and image settings and the image capture profile, which are read
     * whenever a session is built.
     */
    internal val settingsRepository = SettingsRepository()
    /**
     * Holds the state (stopped, requested or running) and the phase within a run; start, stop and
     * the failure paths change it.
     */
    internal val state = DataCaptureScenarioCaptureState()
    /**
     * Pool, sized by MAX_POOLED_FRAMES, that each session's NV21 converter takes direct buffers
     * from; releaseFrames gives them back.
     */
    internal val byteBufferPool = DirectByteBufferPool(MAX_POOLED_FRAMES)
    /**
     * Only matters for ID capture; for any other profile recognizeBitmap detects orientation
     * regardless of this flag.
     */
    internal val isTextOrientationDetectionEnabled = AtomicBoolean(true)
    /**
     * Atomic because it is set on the main thread and read when a session is built on the
     * background dispatcher.
     */
    internal val saveFramesOnErrorCallback = AtomicReference<Consumer<File>?>(null)
    /**
     * Replaced by a fresh scope in every stopInternal, because a cancelled scope can no longer
     * launch; code must read this property again each time rather than keep an old scope.
     */
    internal var coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        private set

    // access only from UI thread
    internal var scenarioCallback: Callback? = null

    /**
     * Volatile because the main thread and the camera callbacks read it, while clearSession clears
     * it, and stopInternal runs clearSession on the background dispatcher when one exists.
     */
    @Volatile
    internal var session: DataCaptureScenarioSession? = null

    /**
     * The profile of the running session. onDataCaptureFailed stores it again after a failed
     * recognition, and cropAndRecognizeImage falls back to the repository's profile while it is
     * null.
     */
    @Volatile
    internal var imageCaptureProfile: ImageCaptureProfile? = null

    /**
     * Built in onCameraReady from the camera's handler thread and cleared in onCameraStop. While
     * it is null, image and data events are dropped and stopInternal clears the session inline.
     */
    @Volatile
    internal var handlerBackgroundDispatcher: CoroutineDispatcher? = null

    /**
     * A gallery load waiting for the background dispatcher.
     */
    internal var onDispatcherInitialized: ((CoroutineDispatcher) -> Job)? = null

    /**
     * Set each time a session is built, from the session's data service. It decides the
     * orientation handling in recognizeBitmap and startDataService.
     */
    @Volatile
    internal var isIdCapture = false

    /**
     * While on, an automatically captured image is recognised at once. The timeout (and a
     * dismissed crop screen) turns it off; then only the manual capture button starts recognition.
     */
    @Volatile
    internal var autoCaptureEnabled = true

    /**
     * The run's timeout job; start replaces it and stopInternal cancels it.
     */
    internal var timeoutJob: Job? = null

    /**
     * The presenter gets small wrapper objects as its callbacks, and each one only forwards to the
     * matching scenario method.
     */
    internal val presenter = DataCaptureViewPresenter(
        onStart = CaptureStartReference(this),
        onStop = CaptureStopReference(this),
        onManualCapture = CaptureDataManuallyReference(this),
        settingsRepository = settingsRepository,
        onImageFromGalleryPicked = ImageFromGalleryPickedReference(this),
        onImageFromGalleryCancel = ImageFromGalleryCancelReference(this),
        pickImageFromGalleryDelegate = PickImageFromGalleryReference(this),
        onClose = CloseReference(this),
        areaOfInterestListener = AreaOfInterestChanges(this)
    )

    /**
     * One object serves as the raw data, pictures-taken and focus callback. onCameraReady and
     * startImageCapture attach it; onCameraStop and stopInternal detach it.
     */
    private val cameraCallbacks = CameraCallbacks(this)

    /**
     * The area of interest of the captured image, in its own coordinates.
     */
    internal val areaOfInterest: Rect?
        get() = session?.dataAreaOfInterest

    /**
     * The settings object calls back with the scenario and flags saying what changed, and they are
     * passed on to applyDataCaptureSettings.
     */
    val dataCaptureSettings: DataCaptureSettings =
        DataCaptureSettingsImpl(this, engine) { scenario, profileChanged, areaChanged, languagesChanged, restart ->
            scenario.applyDataCaptureSettings(profileChanged, areaChanged, languagesChanged, restart)
        }

    /**
     * A change to the image settings is passed on to onImageCaptureSettingsChanged.
     */
    val imageCaptureSettings: ImageCaptureSettings =
        ImageCaptureSettingsImpl(this) { scenario -> scenario.onImageCaptureSettingsChanged() }

    @MainThread
    fun setCallback(callback: Callback?) {
        scenarioCallback = callback
    }

    @MainThread
    fun setUISettings(settings: UISettings?) {
        presenter.setScenarioUISettings(settings, state.state == DataCaptureScenarioCaptureStateState.RUNNING)
    }

    /**
     * When set, the frames of a failed capture are saved (for debugging) and the callback gets the
     * folder they were saved in; null turns saving off.
     */
    @MainThread
    fun setSaveFramesOnErrorCallback(callback: Consumer<File>?) {
        saveFramesOnErrorCallback.set(callback)
        // The session in use follows the new setting at once; later sessions read the reference
        // when createAndStartImageService builds them.
        session?.frameSaver?.setEnabled(callback != null)
    }

    // region CaptureScenario
    @MainThread
    override fun onCameraReady() {
        val dependencies = getDependencies()
        // Background work of the scenario runs on this one looper thread, including session setup,
        // teardown and event handling.
        val dispatcher = Handler(dependencies.handlerThread.looper).asCoroutineDispatcher()
        handlerBackgroundDispatcher = dispatcher
        presenter.initialize(dependencies)
        val camera = dependencies.camera
        camera.setPicturesTakenCallback(cameraCallbacks)
        camera.setFocusCallback(cameraCallbacks)
        // Cleared before it runs, so a waiting gallery load runs only once, on the new dispatcher.
        onDispatcherInitialized?.let { load ->
            onDispatcherInitialized = null
            load(dispatcher)
        }
        // A start that was asked for before the camera was ready, or interrupted by onCameraStop,
        // resumes here.
        if (state.state == DataCaptureScenarioCaptureStateState.REQUESTED) {
            start()
        }
    }

    @MainThread
    override fun onCameraStop() {
        // Read before stopInternal, because stopInternal sets the state to STOPPED.
        val wasRunning = state.state == DataCaptureScenarioCaptureStateState.RUNNING
        stopInternal(unsubscribe = true)
        if (wasRunning) {
            // Capture resumes when the camera is ready again.
            state.state = DataCaptureScenarioCaptureStateState.REQUESTED
        }
        val camera = getDependencies().camera
        // Detached after the stop, so no further frames, pictures or focus results arrive for the
        // old session.
        camera.rawDataProxy.setRawDataCallback(null)
        camera.removePicturesTakenCallback()
        camera.setFocusCallback(null)
        presenter.release()
        // Cleared only after stopInternal, which has already launched the session teardown on this
        // dispatcher.
        handlerBackgroundDispatcher = null
    }
    // endregion

    /**
     * Starts capture, now or as soon as the camera is ready.
     */
    @MainThread
    fun start() {
        // A second start while running does nothing, so the timer and the session are not rebuilt.
        if (state.state == DataCaptureScenarioCaptureStateState.RUNNING) return
        // Before the camera is ready, only the request is recorded; onCameraReady calls start
        // again.
        if (!isScenarioReadyToUse) {
            state.state = DataCaptureScenarioCaptureStateState.REQUESTED
            return
        }
        state.set(DataCaptureScenarioCaptureStateState.RUNNING, DataCaptureScenarioCaptureStatePhase.IMAGE_CAPTURE)
        autoCaptureEnabled = true
        presenter.onStartCalled()
        presenter.setUiLocked(false)
        // RECREATE asks for a new session rather than reusing the old one.
        startImageCapture(ServiceBehavior.RECREATE)
        timeoutJob?.cancel()
        // The previous timer is cancelled first, so only one timeout runs per start.
        timeoutJob = coroutineScope.launch { TimeoutTimer(this@DataCaptureScenario).run() }
    }

    @MainThread
    fun stop() {
        stopInternal(unsubscribe = false)
        // A stop by the app keeps the camera callbacks attached and shows the start tip again.
        presenter.onStopCalled(shouldDisplayStartTip = true)
    }

    @MainThread
    fun pickImageFromGallery() {
        // Before the camera is ready, the request is ignored, not queued.
        if (isScenarioReadyToUse) {
            presenter.pickImageFromGallery()
        }
    }

    /**
     * Recognises the frames taken so far at once, or takes a picture for it.
     */
    @MainThread
    fun captureDataManually() {
        // Ignored unless a run is active and the camera is ready.
        if (!isScenarioReadyToUse || state.state != DataCaptureScenarioCaptureStateState.RUNNING) return
        state.phase = DataCaptureScenarioCaptureStatePhase.MANUAL_CAPTURE
        presenter.setUiLocked(true, false)
        // Takes MANUAL_FRAME_COUNT (3) pictures; they come back through
        // CameraCallbacks.onPicturesTaken to onPicturesTakenWrap.
        getDependencies().camera.takePicture(true, MANUAL_FRAME_COUNT)
    }

    @MainThread
    internal fun onClose() {
        // stop runs first, so capture has ended before the back press leaves the screen.
        stop()
        getDependencies().backListener.onBackPressed()
    }

    @MainThread
    internal fun onImageFromGalleryPicked(uri: Uri) {
        // Camera capture stops without detaching callbacks. The state is then set to a gallery run
        // directly, because start would begin camera capture again.
        stopInternal(unsubscribe = false)
        state.set(DataCaptureScenarioCaptureStateState.RUNNING, DataCaptureScenarioCaptureStatePhase.GALLERY_CAPTURE)
        // The stop dropped the session; the picked image is recognised in a new one.
        startImageCapture(ServiceBehavior.RECREATE, shouldStartImageService = false)
        val context = getDependencies().context
        // The context is read here on the main thread, and the load runs in the current scope, so
        // a later stop cancels it.
        coroutineScope.launch { onImageFromGalleryPickedAction(context, uri) }
    }

    @MainThread
    internal fun onImageFromGalleryCancel() {
        presenter.setUiLocked(false)
    }

    /**
     * Restarts capture, when it runs, to apply new settings.
     */
    @MainThread
    internal fun restartIfInProgress() {
        // A stopped or requested scenario just picks up the new settings from the repository at
        // its next start.
        if (state.state == DataCaptureScenarioCaptureStateState.RUNNING) {
            stopInternal(unsubscribe = false)
            start()
        }
    }

    /**
     * (Re)starts the image capture service on the background dispatcher; without
     * shouldStartImageService, only the session and its services are made.
     */
    @MainThread
    internal fun startImageCapture(behavior: ServiceBehavior, shouldStartImageService: Boolean = true) {
        // Returns when the camera is not ready; any state the caller set is left as it is.
        if (!isScenarioReadyToUse) return
        val dependencies = getDependencies()
        val camera = dependencies.camera
        // Until the preview reports its position, it is taken to fill the view.
        val cameraPosition = dependencies.uiSettings.cameraPosition
            ?: AutoFitTexturePosition(Size(dependencies.rootLayout.width, dependencies.rootLayout.height), Point(0, 0))
        val rawDataProxy = camera.rawDataProxy
        // Once this is set, camera frames reach the image service through
        // CameraCallbacks.onRawData.
        rawDataProxy.setRawDataCallback(cameraCallbacks)
        coroutineScope.launch {
            // The session, profile, preview info and position are read here on the main thread and
            // passed in, because the starter runs asynchronously.
            ImageServiceStarter(
                this@DataCaptureScenario,
                session,
                behavior,
                imageCaptureProfile,
                camera.cameraPreviewInfo,
                cameraPosition,
                shouldStartImageService = shouldStartImageService,
                context = dependencies.context,
                rawDataProxy = rawDataProxy
            ).start()
        }
    }

    /**
     * Creates the session with both services, and starts image capture when
     * shouldStartImageService. Runs on the background dispatcher.
     */
    internal fun createAndStartImageService(
        context: Context,
        areaOfInterestUI: Rect?,
        cameraPosition: AutoFitTexturePosition,
        cameraPreviewInfo: CameraPreviewInfo,
        rawDataProxy: CameraRawDataProxy,
        shouldStartImageService: Boolean
    ): Pair<DataCaptureScenarioSession, ImageCaptureProfile> {
        // The profile is read once, so the session and the returned pair use the same one even if
        // the settings change meanwhile.
        val profile = settingsRepository.imageCaptureProfile
        // The converter takes its buffers from the shared pool, so every frame it makes has to go
        // back through releaseFrames.
        val session = DataCaptureScenarioSession(
            Nv21Converter.create(context) { capacity -> byteBufferPool.acquireDirect(capacity) }
        )
        // Frames are saved to a folder in the cache directory, and saving is on only while an
        // error callback is set.
        session.frameSaver = FrameSaver(File(context.cacheDir, FRAMES_DIRECTORY), session.nv21Converter).also {
            it.setEnabled(saveFramesOnErrorCallback.get() != null)
        }
        // The timers give seconds since the session's recognition start and capture start through
        // timeElapsed; e.g. a start at 10000 ms with now at 12500 ms gives 2.5.
        val dataCallback = DataSdkCallback(
            captureEventListener = ::onDataCaptureEvent,
            recognitionTimer = { now -> timeElapsed(session.startRecognitionTimestamp, now) },
            totalTimer = { now -> timeElapsed(session.startCaptureTimestamp, now) }
        )
        session.dataCallback = dataCallback
        val captureService = createDataService(dataCallback)
        // Only a service of type IDataCaptureService can count as ID capture.
        isIdCapture = captureService is IDataCaptureService && isIdCapture(captureService)
        session.captureService = captureService
        // The image callback sends its events to onImageCaptureEvent and is told whether the
        // profile needs a document boundary.
        session.callback = ImageCaptureSdkCallback(
            engine = engine,
            rawDataProxy = rawDataProxy,
            cameraPreviewInfo = cameraPreviewInfo,
            settings = settingsRepository.image,
            captureEventListener = ::onImageCaptureEvent,
            requireDocumentBoundary = profile.isBoundaryRequired
        )
        // The image service gets the profile's document size and aspect ratio limits, then any
        // extra named properties from the image settings.
        session.service = engine.createImageCaptureService(checkNotNull(session.callback)).also { service ->
            service.setDocumentSize(profile.documentSize.width, profile.documentSize.height)
            service.setAspectRatioMin(profile.aspectRatioMin)
            service.setAspectRatioMax(profile.aspectRatioMax)
            settingsRepository.image.extendedSettings?.forEach { (name, value) ->
                service.extendedSettings.setNamedProperty(name, value)
            }
        }
        // Runs last, once both services and both callbacks are in the session.
        startImageService(cameraPreviewInfo, areaOfInterestUI, cameraPosition, session, shouldStartImageService)
        return session to profile
    }

    private fun createDataService(dataCallback: DataSdkCallback): IRecognitionService {
        // The Text profile gets text capture with the chosen languages, any other named profile
        // gets the data capture service of that name, and a custom scheme gets a data capture
        // service with no profile, configured here. Every kind then receives the extra named
        // properties from the data settings.
        return when (val profile = settingsRepository.data.profile) {
            is DataSettings.Profile.WithName ->
                if (profile.name == TEXT_PROFILE) {
                    engine.createTextCaptureService(dataCallback).also {
                        it.setRecognitionLanguage(*settingsRepository.data.recognitionLanguages.toTypedArray())
                    }
                } else {
                    engine.createDataCaptureService(profile.name, dataCallback)
                }
            is DataSettings.Profile.Custom ->
                engine.createDataCaptureService(null, dataCallback).also { service ->
                    val scheme = profile.scheme
                    service.configureDataCaptureProfile().apply {
                        setRecognitionLanguage(*settingsRepository.data.recognitionLanguages.toTypedArray())
                        // One scheme with one field, both carrying the scheme's id and name; the
                        // field is validated by the predicate, or accepted when there is none.
                        addScheme(scheme.id).setName(scheme.name).addField(scheme.id).setName(scheme.name)
                            .setRegEx(scheme.regEx)
                            .setOnValidate { text -> scheme.predicate?.test(text) ?: true }
                    }.checkAndApply()
                }
        }.also { service ->
            settingsRepository.data.extendedSettings?.forEach { (name, value) ->
                service.extendedSettings.setNamedProperty(name, value)
            }
        }
    }

    /**
     * Starts (or restarts) the session's image capture service on the camera preview.
     */
    internal fun startImageService(
        cameraPreviewInfo: CameraPreviewInfo,
        areaOfInterestUI: Rect?,
        cameraPosition: AutoFitTexturePosition,
        session: DataCaptureScenarioSession,
        shouldStartImageService: Boolean
    ) {
        // Maps the area chosen on screen into preview frame coordinates, using where the preview
        // sits in the view and the frame's size and orientation.
        val frameAreaOfInterest = calculateAreaOfInterest(
            areaOfInterestUI, cameraPosition,
            cameraPreviewInfo.width, cameraPreviewInfo.height, cameraPreviewInfo.orientation
        )
        session.dataAreaOfInterest = frameAreaOfInterest
        // The flag follows the request even when the service is not started, as for a gallery
        // session.
        session.isCaptureRunning = shouldStartImageService
        session.callback?.setCaptured(false)
        if (shouldStartImageService) {
            checkNotNull(session.service).start(
                cameraPreviewInfo.width, cameraPreviewInfo.height, cameraPreviewInfo.orientation, frameAreaOfInterest
            )
        }
    }

    /**
     * Drops the session: stops its services and gives its frames back to the pool.
     */
    internal fun clearSession(behavior: ServiceBehavior = ServiceBehavior.RECREATE) {
        // Without a session there is nothing to stop.
        val session = session ?: return
        // Orientation detection is cancelled first, since it works on the session's image.
        session.detectOrientationJob?.cancel()
        session.service?.stop()
        session.captureService?.stop()
        session.isCaptureRunning = false
        // With RESTART the frames stay, so the same session can recognise them again.
        if (behavior == ServiceBehavior.RECREATE) {
            releaseFrames(session)
            session.frameSaver?.reset()
            this.session = null
        }
    }

    internal fun releaseFrames(session: DataCaptureScenarioSession) {
        // Each frame goes back to the pool before the list is cleared; the data callback then
        // drops the frames it stored.
        session.frames.forEach { byteBufferPool.release(it) }
        session.frames.clear()
        session.dataCallback?.reset()
    }

    /**
     * Seconds from the timestamp to now.
     */
    internal fun timeElapsed(timestamp: java.util.concurrent.atomic.AtomicLong, now: Long = System.currentTimeMillis()): Float =
        (now - timestamp.get()) / 1000f

    // region events
    internal fun onImageCaptureEvent(event: ImageCaptureEvent) {
        // The camera focuses when the image service asks, as for ImageCaptureScenario; its image waits for the focus.
        if (event is RequestAutoFocusEvent) {
            // Focus starts on the main thread, and the event is not passed on to the background
            // dispatcher.
            coroutineScope.launch { getDependencies().camera.focus() }
            return
        }
        // Events that arrive after onCameraStop cleared the dispatcher are dropped.
        val dispatcher = handlerBackgroundDispatcher ?: return
        coroutineScope.launch(dispatcher) {
            try {
                onImageCaptureEventAction(event)
            } catch (e: Exception) {
                // A failure in the handler is reported on the main thread rather than lost in the
                // background coroutine.
                withContext(Dispatchers.Main.immediate) { reportImageCaptureError(e) }
            }
        }
    }

    internal fun onDataCaptureEvent(event: DataCaptureEvent) {
        val dispatcher = handlerBackgroundDispatcher ?: return
        // Handled on the background dispatcher in the current scope, so a stop cancels pending
        // handlers.
        coroutineScope.launch(dispatcher, block = OnDataCaptureEventCoroutine(this, event))
    }

    /**
     * The image service captured a good image: recognise the data on it (at once, or after the
     * manual capture button when auto capture is off).
     */
    internal suspend fun onImageCaptureSuccess(
        event: ImageCaptureSuccess,
        session: DataCaptureScenarioSession,
        imageCaptureProfile: ImageCaptureProfile
    ) {
        // With auto capture off, the captured image is dropped here, and recognition then starts
        // only from captureDataManually.
        if (!autoCaptureEnabled) return
        session.callback?.setCaptured(true)
        // The image service stops, so no second image arrives while this one is being recognised.
        session.service?.stop()
        session.isCaptureRunning = false
        session.imageCapturedTimestamp.set(System.currentTimeMillis())
        state.phase = DataCaptureScenarioCaptureStatePhase.DATA_CAPTURE
        // The UI is locked on the main thread before recognition starts.
        withContext(Dispatchers.Main.immediate) { lockUiOnImageCaptureSuccess() }
        // An earlier pending image is recycled before it is replaced.
        recyclePendingImage(session)
        session.pendingImage = DataCaptureScenarioSessionPendingImageResult(event.bitmap, 0, false)
        recognizeBitmap(event.bitmap, session, imageCaptureProfile, isManual = false)
    }

    /**
     * Recycles the pending image's bitmap, once the orientation detection that may still read it
     * has ended.
     */
    internal fun recyclePendingImage(session: DataCaptureScenarioSession) {
        // Only the result type holds a bitmap; any other pending image leaves nothing to recycle.
        val pendingBitmap = (session.pendingImage as? DataCaptureScenarioSessionPendingImageResult)?.bitmap
        val orientationJob = session.detectOrientationJob
        if (orientationJob?.isActive == true) {
            // The orientation detection still reads this bitmap, so it is recycled once that work ends.
            orientationJob.invokeOnCompletion { pendingBitmap?.recycle() }
        } else {
            pendingBitmap?.recycle()
        }
    }

    /**
     * Turns the (upright) image into an NV21 frame and recognises it with the data service.
     */
    private suspend fun recognizeBitmap(
        bitmap: Bitmap,
        session: DataCaptureScenarioSession,
        imageCaptureProfile: ImageCaptureProfile,
        isManual: Boolean
    ) {
        // The converter may return a different bitmap from the one it was given; the frame has the
        // size of the returned one.
        val (converted, frame) = session.nv21Converter.toNv21(bitmap)
        // Rewound so that later readers start at the first byte.
        frame.rewind()
        val width = converted.width
        val height = converted.height
        // A copy made by the converter is not needed once its size is read; the caller's bitmap is
        // kept for the pending image and the orientation detection.
        if (converted !== bitmap) converted.recycle()
        session.isManual = isManual
        // The frame stays in the session for restarts until releaseFrames gives it back to the
        // pool.
        session.frames += frame
        session.frameSaver?.addFrame(frame)
        session.dataCallback?.storeFrames(arrayOf(frame), isManual)
        val captureService = checkNotNull(session.captureService)
        // Orientation is always detected for non-ID profiles, and for ID capture only while
        // isTextOrientationDetectionEnabled is on.
        val shouldDetectTextOrientation = !isIdCapture || isTextOrientationDetectionEnabled.get()
        // The last known orientation is the first guess; -1 (unknown) becomes 0.
        session.expectedTextOrientation = session.textOrientation.get().coerceAtLeast(0)
        startDataService(captureService, session, width, height, shouldDetectTextOrientation)
        if (shouldDetectTextOrientation) {
            // Marked unknown (-1) while detection runs on the default dispatcher.
            session.textOrientation.set(-1)
            session.detectOrientationJob = coroutineScope.launch(Dispatchers.Default) {
                detectOrientationWork(this@DataCaptureScenario, bitmap, imageCaptureProfile, { it }, session)
            }
        }
        // An image capture submits a single frame, numbered 0.
        submitFrameToDataService(0, frame)
    }

    /**
     * Starts the data service on frames of this size, in the image's area of interest.
     */
    internal fun startDataService(
        captureService: IRecognitionService,
        session: DataCaptureScenarioSession,
        width: Int,
        height: Int,
        detectTextOrientation: Boolean
    ) {
        // The size is kept for restartDataCapture, which restarts on the same frames.
        session.dataWidth = width
        session.dataHeight = height
        val areaOfInterest = session.dataAreaOfInterest?.let { area ->
            Rect(area).takeIf { it.intersect(0, 0, width, height) }
        }
        // A copy is intersected because intersect changes its own rectangle, and an area wholly
        // outside the frame becomes null; e.g. (100, 100, 2000, 500) on a 1920x1080 frame becomes
        // (100, 100, 1920, 500).
        session.dataAreaOfInterest = areaOfInterest
        // The service caches as many frames as a manual capture takes (3).
        captureService.extendedSettings.setNamedProperty(FRAME_CACHE_SIZE, MANUAL_FRAME_COUNT)
        // For ID capture the orientation switch is left untouched.
        if (!isIdCapture) {
            captureService.extendedSettings.setNamedProperty(TEXT_ORIENTATION_DETECTION, detectTextOrientation)
        }
        session.startRecognitionTimestamp.set(System.currentTimeMillis())
        // Recognition starts in the expected orientation chosen by recognizeBitmap or
        // restartDataCapture.
        captureService.start(width, height, session.expectedTextOrientation, areaOfInterest)
    }

    internal fun submitFrameToDataService(frameNumber: Int, frame: ByteBuffer) {
        // Dropped when the session or its service is gone, as after a stop.
        val captureService = session?.captureService ?: return
        val bytes = ByteArray(frame.capacity())
        // A duplicate is read so the shared buffer's position stays where it is; the buffer's
        // whole capacity is copied.
        frame.duplicate().apply { rewind() }.get(bytes)
        Logger.i(TAG, ":DC: Submit frame $frameNumber")
        captureService.submitFrame(bytes)
    }

    /**
     * Text orientation is known: go on with the result if it is the orientation recognition ran
     * with, or recognise again in the detected orientation.
     */
    internal suspend fun checkTextOrientation(
        orientation: Int,
        session: DataCaptureScenarioSession?,
        imageCaptureProfile: ImageCaptureProfile?,
        resultProvider: (() -> Any)?
    ): Any? {
        // Returns null when there is no session, profile or result to check.
        if (session == null || imageCaptureProfile == null || resultProvider == null) return null
        // A detected orientation that differs from the one recognition ran with discards this
        // result and starts recognition again.
        if (orientation != session.expectedTextOrientation) {
            restartDataCapture(session, orientation)
            return null
        }
        return when (val result = resultProvider()) {
            is Result -> {
                // The success stops the capture, which cancels the work that found it; the result is still handed on.
                withContext(Dispatchers.Main.immediate + NonCancellable) { onCaptureSuccess(result) }
                result
            }
            is DataCaptureFailed -> {
                // A failure in the expected orientation goes to the failure path with the current
                // phase.
                onDataCaptureFailed(result, state.phase, session, imageCaptureProfile)
                result
            }
            else -> null
        }
    }

    /**
     * Recognises the frames of the session again, with text in the given orientation.
     */
    internal fun restartDataCapture(session: DataCaptureScenarioSession, textOrientation: Int) {
        val captureService = session.captureService ?: return
        session.dataCaptureTryCount++
        session.expectedTextOrientation = textOrientation
        session.textOrientation.set(textOrientation)
        // The service is stopped, and the stored frames are handed to the data callback again
        // before the restart on them.
        captureService.stop()
        val frames = session.frames.toList()
        session.dataCallback?.storeFrames(frames.toTypedArray(), session.isManual)
        // Orientation detection is off for the retry, so the retry does not detect orientation
        // again.
        startDataService(captureService, session, session.dataWidth, session.dataHeight, detectTextOrientation = false)
        // Every stored frame is submitted again, numbered from 0.
        frames.forEachIndexed { index, frame -> submitFrameToDataService(index, frame) }
    }

    /**
     * No data on the frames: capture images again, or report the failure after a manual capture.
     */
    internal suspend fun onDataCaptureFailed(
        event: DataCaptureFailed,
        phase: DataCaptureScenarioCaptureStatePhase,
        session: DataCaptureScenarioSession,
        imageCaptureProfile: ImageCaptureProfile
    ) {
        Logger.i(TAG, ":DC: Data capture failed in $phase, scheme ${event.scheme.id}")
        // The frames are freed and the numbering reset before image capture resumes in the same
        // session.
        session.captureService?.stop()
        releaseFrames(session)
        session.frameNumber = 0
        withContext(Dispatchers.Main.immediate) {
            presenter.setUiLocked(false)
            presenter.showProgress(0f, null)
            state.phase = DataCaptureScenarioCaptureStatePhase.IMAGE_CAPTURE
            // Only a gallery capture shows the failure message; a camera run just goes back to
            // looking for a document.
            if (phase == DataCaptureScenarioCaptureStatePhase.GALLERY_CAPTURE) {
                presenter.showResultMessage(false)
            }
            // Image capture resumes only if the run was not stopped meanwhile, the preview's
            // position is known and a background dispatcher exists, and the restart runs on that
            // dispatcher.
            if (state.state == DataCaptureScenarioCaptureStateState.RUNNING) {
                val dependencies = getDependencies()
                dependencies.uiSettings.cameraPosition?.let { position ->
                    val dispatcher = handlerBackgroundDispatcher ?: return@let
                    withContext(dispatcher) {
                        startImageService(
                            dependencies.camera.cameraPreviewInfo,
                            presenter.uiAreaOfInterest,
                            position,
                            session,
                            shouldStartImageService = true
                        )
                    }
                }
            }
        }
        // Stored after the UI work, so cropAndRecognizeImage uses this profile.
        this.imageCaptureProfile = imageCaptureProfile
    }

    internal suspend fun onCaptureError(event: DataCaptureError) {
        // Error handling runs on the main thread.
        withContext(Dispatchers.Main.immediate) { CaptureErrorCoroutine(this@DataCaptureScenario, event).run() }
    }

    private suspend fun onCaptureSuccess(result: Result) {
        CaptureSuccessCoroutine(this, result).run()
    }

    /**
     * Builds the result from the recognised frame and the captured image.
     */
    internal fun buildResult(
        session: DataCaptureScenarioSession,
        imageCaptureProfile: ImageCaptureProfile,
        frame: ByteBuffer,
        scheme: DataScheme,
        fields: Array<out DataField>
    ): Result {
        // Without a result-type pending image, the result carries no bitmap and no boundary.
        val pending = session.pendingImage as? DataCaptureScenarioSessionPendingImageResult
        val image = pending?.let {
            // Built from the recognised frame in the detected orientation (0 while it is still
            // unknown) and from the image's area of interest.
            getImageResult(
                frame.duplicate().apply { rewind() },
                session.textOrientation.get().coerceAtLeast(0),
                ImageCaptureScenario.Result(it.bitmap, null, engine, imageCaptureProfile.documentSize),
                session.dataAreaOfInterest,
                null,
                0,
                engine
            )
        }
        return Result(scheme, fields, image?.originalBitmap, image?.documentBoundary)
    }

    /**
     * Text orientation of the bitmap (0, 90, 180 or 270 degrees), read from the document on it;
     * null if it can't be told.
     */
    internal fun determineOrientation(
        bitmap: Bitmap,
        segmentationResults: Rect?,
        documentSize: ImageCaptureScenario.DocumentSize,
        coreAPI: IImagingCoreAPI
    ): Int? {
        // When a boundary is found, the document is cut out first so its text is read on the
        // document alone; otherwise the whole bitmap is used.
        val documentBitmap = coreAPI.loadImage(bitmap).use { image ->
            val detect = coreAPI.createDetectDocumentBoundaryOperation()
            detect.DocumentWidth = documentSize.width
            detect.DocumentHeight = documentSize.height
            detect.apply(image)
            val boundary = detect.DocumentBoundary
            if (boundary != null) {
                coreAPI.createCropOperation().apply {
                    DocumentBoundary = boundary
                    DocumentWidth = documentSize.width
                    DocumentHeight = documentSize.height
                }.apply(image)
                image.toBitmap()
            } else {
                bitmap
            }
        }
        // The orientation arrives through the callback into this holder and stays null if none is
        // reported.
        val orientation = Ref.ObjectRef<Any>()
        val callback = DataAPICallback(null, orientationCallback(orientation))
        engine.createRecognitionCoreAPI().use { api ->
            api.textRecognitionSettings.setTextOrientationDetectionEnabled(true)
            // The segmentation area refers to the original bitmap, so it applies only when no crop
            // was made.
            if (documentBitmap === bitmap) {
                api.textRecognitionSettings.setAreaOfInterest(segmentationResults)
            }
            api.recognizeText(documentBitmap, callback)
        }
        // An error collected by the callback is rethrown after the recognition block ends.
        callback.exception?.let { throw it }
        // A reported orientation is turned into degrees by detectOrientationToInt; with none
        // reported, the result is null.
        return orientation.element?.let(detectOrientationToInt)
    }

    /**
     * Crops the picked (gallery) image as the user accepted it and recognises the data on it.
     */
    internal suspend fun cropAndRecognizeImage(
        bitmap: Bitmap?,
        orientation: Int,
        boundary: List<Point>?,
        callback: ImageProcessCallback?
    ) {
        // Nothing happens without an image, an accepted boundary and a session.
        if (bitmap == null || boundary == null) return
        val session = session ?: return
        val imageCaptureProfile = imageCaptureProfile ?: settingsRepository.imageCaptureProfile
        val cropped = try {
            ImageEditor(engine).useApi { coreApi ->
                ImageEditor.cropBitmap(
                    bitmap,
                    boundary.map { ImmutablePoint(it.x, it.y) },
                    imageCaptureProfile.documentSize,
                    coreApi
                )
            }
        } catch (e: Exception) {
            // On a crop failure the callback gets the original bitmap marked as unsuccessful, and
            // then the error is reported.
            callback?.let { withContext(Dispatchers.Main.immediate) { notifyImageProcessed(it, bitmap, false) } }
            withContext(Dispatchers.Main.immediate) { reportImageCaptureError(e) }
            return
        }
        callback?.let { withContext(Dispatchers.Main.immediate) { notifyImageProcessed(it, cropped, true) } }
        state.phase = DataCaptureScenarioCaptureStatePhase.GALLERY_CAPTURE
        // The chosen orientation becomes the known one, and the area of interest is cleared
        // because it referred to the uncropped image.
        session.textOrientation.set(orientation)
        session.dataAreaOfInterest = null
        session.pendingImage = DataCaptureScenarioSessionPendingImageResult(cropped, orientation, true)
        withContext(Dispatchers.Main.immediate) { presenter.showProgress(0f, null) }
        // Recognised as a manual capture.
        recognizeBitmap(cropped, session, imageCaptureProfile, isManual = true)
    }

    /**
     * Opens the crop screen for a picked image; on accept, the cropped image is recognised.
     */
    internal fun openCropPreviewScreen(bitmap: Bitmap, boundary: List<ImmutablePoint>?, orientation: Int) {
        val dependencies = getDependencies()
        // Accepting on the crop screen goes to ImageCropCallback with the points converted, and
        // with a no-op result callback when the screen gave none; dismissing the screen resets the
        // phase.
        val cropCallback = CropCallback(
            onBoundaryAccepted = { image, rotation, acceptedBoundary, resultCallback ->
                ImageCropCallback(this).invoke(
                    image, rotation, acceptedBoundary.map { it.toPoint() },
                    resultCallback ?: object : ImageProcessCallback {
                        override fun onImageProcessed(image: Bitmap, successful: Boolean) = Unit
                    }
                )
            },
            cropTip = presenter.getCropDocumentTip(),
            onDismiss = PhaseResetCallback(this)
        )
        val navigator = dependencies.screenNavigator
        // The crop screen is added over the container and on the back stack, so back closes it.
        navigator.fragmentManager.beginTransaction()
            .add(navigator.containerId, PreviewImageCropFragment.newInstanceForImage(bitmap, boundary, cropCallback, engine))
            .addToBackStack(null)
            .commit()
        // The UI is unlocked while the crop screen is shown.
        presenter.setUiLocked(false)
        Logger.i(TAG, ":DC: Crop preview opened, orientation $orientation")
    }
    // endregion

    /**
     * Stops capture after an error.
     */
    internal fun stopOnError(exception: Exception) {
        Logger.e(TAG, "Data capture stopped", exception)
        // Camera callbacks stay attached, as for stop.
        stopInternal(unsubscribe = false)
    }

    /**
     * Stops both services and cancels pending work; with unsubscribe the camera callbacks are
     * detached as well.
     */
    internal fun stopInternal(unsubscribe: Boolean) {
        timeoutJob?.cancel()
        timeoutJob = null
        state.set(DataCaptureScenarioCaptureStateState.STOPPED, DataCaptureScenarioCaptureStatePhase.IMAGE_CAPTURE)
        val dispatcher = handlerBackgroundDispatcher
        // Cancelling the old scope drops all pending work, and a new scope is made so the teardown
        // below can still be launched.
        coroutineScope.cancel()
        coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        if (dispatcher != null) {
            // The session is cleared on the background dispatcher, after any work already queued
            // there; without a dispatcher it is cleared at once.
            coroutineScope.launch(dispatcher) { clearSession() }
        } else {
            clearSession()
        }
        // Raw data is detached only with unsubscribe, and only when the camera dependencies exist.
        if (unsubscribe && isScenarioReadyToUse) {
            getDependencies().camera.rawDataProxy.setRawDataCallback(null)
        }
    }

    /**
     * Each callback returns without doing anything when the wrapper's reference is empty.
     */
    private class CameraCallbacks(scenario: DataCaptureScenario) : CallbackWrapper<DataCaptureScenario>(scenario),
        CameraRawDataProxy.RawDataCallback, CameraPicturesTakenCallback, CameraFocusCallback {

        override fun onRawData(frame: ByteArray) {
            val scenario = ref.get() ?: return
            // Camera frames reach the image service only while a session with a service exists.
            scenario.session?.service?.submitRequestedFrame(frame)
        }

        override fun onImage(image: android.media.Image) {
            val scenario = ref.get() ?: return
            scenario.session?.service?.submitFrame(image)
        }

        override fun onPicturesTaken(result: PhotoCaptureResult) {
            val scenario = ref.get() ?: return
            scenario.onPicturesTakenWrap(result)
        }

        override fun onAutoFocus(isFocused: Boolean) {
            val scenario = ref.get() ?: return
            // Focus results go to the image callback, whose image waits for the focus after a
            // focus request.
            scenario.session?.callback?.setAutoFocus(isFocused)
        }
    }

    private class CaptureStartReference(private val scenario: DataCaptureScenario) : () -> Unit {
        override fun invoke() = scenario.start()
    }

    private class CaptureStopReference(private val scenario: DataCaptureScenario) : () -> Unit {
        override fun invoke() = scenario.stop()
    }

    private class AreaOfInterestChanges(private val scenario: DataCaptureScenario) :
        DataCaptureViewPresenter.AreaOfInterestListener {
        /**
         * Only the end of a change is acted on; the earlier notifications are ignored.
         */
        override fun onAreaOfInterestPossibleChange() = Unit

        override fun onAreaOfInterestChangeStarted() = Unit

        override fun onAreaOfInterestChangeEnded() {
            // The new area is saved in the data settings, and a running capture restarts to use
            // it.
            scenario.settingsRepository.data =
                scenario.settingsRepository.data.withAreaOfInterestOriented(scenario.presenter.areaOfInterestOriented)
            scenario.restartIfInProgress()
        }
    }

    private companion object {
        const val TAG = "DataCaptureScenario"
        const val TEXT_PROFILE = "Text"
        const val FRAMES_DIRECTORY = "uic_frames"
        const val FRAME_CACHE_SIZE = "FrameCacheSize"
        const val TEXT_ORIENTATION_DETECTION = "TextOrientationDetectionEnabled"
        /**
         * The number of pictures per manual capture, which is also the number of frames the data
         * service caches.
         */
        const val MANUAL_FRAME_COUNT = 3
        /**
         * The size of the direct buffer pool for NV21 frames.
         */
        const val MAX_POOLED_FRAMES = 6
    }
}

/**
 * Detects the text orientation of the captured image in the background (see detectOrientation).
 */
internal suspend fun detectOrientationWork(
    scenario: DataCaptureScenario,
    bitmap: Bitmap,
    imageCaptureProfile: ImageCaptureProfile,
    orientationTransform: (Int) -> Int,
    session: DataCaptureScenarioSession
) {
    // recognizeBitmap passes the identity transform here, so detected orientations are used as
    // they are.
    scenario.detectOrientation(bitmap, imageCaptureProfile, orientationTransform, session)
}
