package com.mitavik.mobile.uicomponents.scenario

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.media.Image
import android.net.Uri
import androidx.annotation.FloatRange
import androidx.annotation.MainThread
import com.mitavik.mobile.rtr.Engine
import com.mitavik.mobile.rtr.IImageCaptureService
import com.mitavik.mobile.uicomponents.internal.scenario.BaseCaptureScenario
import com.mitavik.mobile.uicomponents.internal.scenario.common.ImageEditor
import com.mitavik.mobile.uicomponents.internal.scenario.common.ImageSettings
import com.mitavik.mobile.uicomponents.internal.scenario.common.toPointArray
import com.mitavik.mobile.uicomponents.internal.scenario.image.DocumentBoundaryFound
import com.mitavik.mobile.uicomponents.internal.scenario.image.DocumentBoundaryNotFound
import com.mitavik.mobile.uicomponents.internal.scenario.image.ImageCaptureErrorEvent
import com.mitavik.mobile.uicomponents.internal.scenario.image.ImageCaptureEvent
import com.mitavik.mobile.uicomponents.internal.scenario.image.ImageCaptureSdkCallback
import com.mitavik.mobile.uicomponents.internal.scenario.image.ImageCaptureSuccess
import com.mitavik.mobile.uicomponents.internal.scenario.image.ImageCaptureTaskScheduler
import com.mitavik.mobile.uicomponents.internal.scenario.image.ImageCaptureTimeLogger
import com.mitavik.mobile.uicomponents.internal.scenario.image.ImageCaptureTipSettings
import com.mitavik.mobile.uicomponents.internal.scenario.image.ImageCaptureViewPresenter
import com.mitavik.mobile.uicomponents.internal.scenario.image.ImageManualCaptureSuccess
import com.mitavik.mobile.uicomponents.internal.scenario.image.NotSureTooLongEvent
import com.mitavik.mobile.uicomponents.internal.scenario.image.RequestAutoFocusEvent
import com.mitavik.mobile.uicomponents.internal.scenario.image.SdkServiceStartData
import com.mitavik.mobile.uicomponents.internal.scenario.image.createSdkServiceStartData
import com.mitavik.mobile.uicomponents.internal.scenario.image.processGalleryUriOnBackground
import com.mitavik.mobile.uicomponents.internal.scenario.image.processTakenPictureOnBackground
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraRawDataProxy
import com.mitavik.mobile.uicomponents.internal.ui.camera.PhotoCaptureResult
import com.mitavik.mobile.uicomponents.internal.utils.DependencyChecker
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraFocusCallback
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraPicturesTakenCallback
import com.mitavik.mobile.uicomponents.internal.utils.CallbackWrapper
import kotlin.ReplaceWith

/**
 * Image capture starts automatically when attached to camera.
 * @property[engine] Engine instance to implement image capturing and document recognition.
 * It is needed even if user decides to pick image from gallery instead of capturing it with the camera, because result of this scenario includes cropping a found document.
 */
class ImageCaptureScenario(
    private val engine: Engine
) : BaseCaptureScenario(), ImageCaptureSettings {

    interface Callback {
        /**
         * Called when image is captured.
         * @attention This method is called on[main] thread.
         */
        @MainThread
        fun onImageCaptured(result: Result)

        /**
         * Called on any error.
         * In case SecurityException is passed as parameter scenario is not needed to be restarted.
         * In other case scenario is stopped and user should manually start it again using ImageCaptureScenario.start() function.
         * @attention This method is called on[main] thread.
         */
        @MainThread
        fun onError(exception: Exception)
    }

    class Result {

        val originalBitmap: Bitmap
        val documentBoundary: Array<Point>?
        private val engine: Engine?
        private val documentSize: DocumentSize?

        /**
         * You should not create objects of this class manually.
         */
        @Deprecated("You should not create objects of this class manually")
        constructor(bitmap: Bitmap, documentBoundary: Array<Point>?) {
            // There is no engine or document size here, so croppedBitmap falls back to the
            // original bitmap.
            originalBitmap = bitmap
            this.documentBoundary = documentBoundary
            engine = null
            documentSize = null
        }

        internal constructor(
            original: Bitmap,
            documentBoundary: Array<Point>?,
            engine: Engine,
            documentSize: DocumentSize
        ) {
            originalBitmap = original
            this.documentBoundary = documentBoundary
            this.engine = engine
            this.documentSize = documentSize
        }

        /**
         * Returns cropped bitmap.
         */
        val croppedBitmap: Bitmap
            get() = engine?.let { engine ->
                documentSize?.let { ImageEditor(engine).cropBitmap(originalBitmap, documentBoundary, it) }
            } ?: originalBitmap

        /**
         * Returns cropped bitmap.
         */
        @Deprecated(
            message = "You should use croppedBitmap instead",
            replaceWith = ReplaceWith(expression = "croppedBitmap")
        )
        val bitmap: Bitmap
            get() = croppedBitmap

        /**
         * Throws IllegalStateException for a Result built with the deprecated constructor, which
         * has neither engine nor document size.
         */
        internal fun copy(
            original: Bitmap,
            boundary: Array<Point>?
        ) = Result(
            original,
            boundary,
            engine ?: throw IllegalStateException(),
            documentSize ?: throw IllegalStateException()
        )
    }

    data class DocumentSize(val width: Float, val height: Float) {
        companion object {
            /**
             * Sizes are width by height in millimetres, as the A4 and Letter values show. ANY is 0
             * by 0, which also triggers the aspect-ratio fallback when the service starts.
             */
            @JvmField
            val ANY = DocumentSize(0.0f, 0.0f)

            @JvmField
            val A4 = DocumentSize(210.0f, 297.0f)

            @JvmField
            val LETTER = DocumentSize(215.9f, 279.4f)

            @JvmField
            val BUSINESS_CARD = DocumentSize(53.98f, 85.6f)
        }
    }

    init {
        DependencyChecker.assertDependencies(false, false, false)
    }

    private val viewPresenter = ImageCaptureViewPresenter(
        onManualCapture = ::captureImageManually,
        onPickImageFromGalleryClicked = ::onPickImageFromGalleryClicked,
        onImageFromGalleryPicked = ::onImageFromGalleryPicked
    )

    /**
     * These are registered with the camera in onCameraReady and removed in onCameraStop. They hold
     * the scenario only weakly.
     */
    private val cameraCallbacks = CameraCallbacks(this)

    private var scenarioCallback: Callback? = null // access only from UI thread
    private var isCaptureRequested = true // access only from UI thread; initially we try to start capture immediately, but it may be delayed if camera is not ready
    private var isCaptureInProgress = false // access only from UI thread
    private var isManualCapture = false // access only from UI thread
    private var isGalleryInProgress = false // access only from UI thread

    //region task scheduler
    private val taskScheduler = ImageCaptureTaskScheduler(
        startOnBackground = ::startOnBackground,
        stopOnBackground = ::stopOnBackground,
        processCaptureEventOnMain = ::processCaptureEventOnMain,
        processTakenPictureOnBackground = ::processTakenPictureOnBackground,
        processGalleryImageOnBackground = ::processGalleryImageOnBackground
    )
    //endregion

    // written from UI thread, read from background thread
    @Volatile
    private var settings = ImageSettings()

    // access only from background thread
    @Volatile
    private var captureService: IImageCaptureService? = null

    // access only from background thread
    @Volatile
    private var captureServiceCallback: ImageCaptureSdkCallback? = null

    /**
     * This functions allows setting any native SDK component properties
     */
    @MainThread
    override fun setNamedProperty(name: String, value: Any?) {
        // The settings object is replaced, never mutated, so the background thread always reads a
        // whole snapshot. Setting the same name again overwrites the earlier value.
        settings = settings.copy(
            extendedSettings = (settings.extendedSettings ?: emptyMap()) + Pair(name, value)
        )
    }

    // region CaptureScenario
    @MainThread
    override fun onCameraReady() {
        val dependencies = getDependencies()
        taskScheduler.initialize(dependencies.handlerThread)
        viewPresenter.initialize(dependencies)
        val camera = dependencies.camera
        camera.rawDataProxy.setRawDataCallback(cameraCallbacks)
        camera.setPicturesTakenCallback(cameraCallbacks)
        camera.setFocusCallback(cameraCallbacks)
        // This resumes a start() or captureImageManually() call made while the camera was not
        // ready. The scheduler and camera callbacks are wired first, so the scheduled work has a
        // thread to run on.
        if (isCaptureRequested) {
            if (isManualCapture) {
                captureImageManually()
            } else {
                start()
            }
        }
    }

    @MainThread
    override fun onCameraStop() {
        // stop() clears isCaptureRequested, so the request must be set again after it. This lets
        // onCameraReady resume the capture. Because stop() also clears isManualCapture, the
        // resumed capture is automatic.
        if (isCaptureInProgress) {
            stop()
            isCaptureRequested = true
        }
        val camera = getDependencies().camera
        camera.rawDataProxy.setRawDataCallback(null)
        camera.removePicturesTakenCallback()
        camera.setFocusCallback(null)
        viewPresenter.release()
        taskScheduler.release()
    }

    // endregion

    /**
     * Sets to recognition service all properties from settings and really starts it in background thread
     */
    private fun startOnBackground(data: SdkServiceStartData) {
        // Reads the volatile settings once, so every call below uses the same snapshot even if the
        // UI thread swaps in a new copy meanwhile.
        val settings = this.settings
        val callback = ImageCaptureSdkCallback(
            engine = engine,
            rawDataProxy = data.rawDataProxy,
            cameraPreviewInfo = data.cameraPreviewInfo,
            settings = settings,
            captureEventListener = taskScheduler::scheduleProcessCaptureEventOnMain
        )
        val service = engine.createImageCaptureService(callback)
        service.setDocumentSize(settings.documentSize.width, settings.documentSize.height)
        val extendedSettings = service.extendedSettings
        extendedSettings.setNamedProperty("DisableMetricsCalculationForBestImages", true)
        // The thread count is capped at 4. For example, 8 cores give 4 threads and 2 cores give 2.
        extendedSettings.setProcessingThreadsCount(4.coerceAtMost(Runtime.getRuntime().availableProcessors()))
        settings
            .extendedSettings
            ?.forEach { (name, value) -> extendedSettings.setNamedProperty(name, value) }
        // With DocumentSize.ANY and an unset minimum of 0, the service gets 1.0 instead. Any other
        // size, or any nonzero minimum, is passed through unchanged.
        service.setAspectRatioMin(if (settings.documentSize == DocumentSize.ANY && settings.aspectRatioMin == 0.0f) {
            1.0f
        } else {
            settings.aspectRatioMin
        })
        service.setAspectRatioMax(settings.aspectRatioMax)
        service.start(data.cameraPreviewInfo.width, data.cameraPreviewInfo.height, data.cameraPreviewInfo.orientation, data.areaOfInterest)
        ImageCaptureTimeLogger.onAutoCaptureStarted()
        // The service is published only after start() returns. Until then, camera frames and focus
        // results find null and are dropped.
        captureService = service
        captureServiceCallback = callback
    }

    /**
     * Stops image capture in background thread
     */
    private fun stopOnBackground() {
        // Safe to call when no service was started, because a null service is skipped.
        captureService?.stop()
        captureService = null
        captureServiceCallback = null
    }

    /**
     * Receives capture event in UI thread, process it and notify client and callback
     */
    private fun processCaptureEventOnMain(captureEvent: ImageCaptureEvent) {
        // Events still queued after stop() are dropped here. This also keeps a late result from
        // reaching the client twice.
        if (!isCaptureInProgress) {
            return
        }
        when (captureEvent) {
            is DocumentBoundaryNotFound -> viewPresenter.onImageBoundaryNotFoundEvent()
            is DocumentBoundaryFound -> viewPresenter.onImageBoundaryFoundEvent(captureEvent)
            is ImageCaptureSuccess -> {
                captureServiceCallback?.setCaptured(true)
                // Once a manual capture has taken over (for example after NotSureTooLongEvent), an
                // automatic success only marks the callback as captured. The result then comes
                // from the ImageManualCaptureSuccess event.
                if (!isManualCapture) {
                    stop()
                    ImageCaptureTimeLogger.onAutoCaptureFinished()
                    scenarioCallback?.onImageCaptured(
                        Result(
                            captureEvent.bitmap,
                            captureEvent.documentBoundaryData?.documentBoundary?.toPointArray(),
                            engine,
                            documentSize
                        )
                    ) ?: return
                }
            }
            is ImageManualCaptureSuccess -> {
                // Stopping here also ends a gallery pick. isGalleryInProgress is cleared before
                // the client is called.
                if (isCaptureInProgress || isGalleryInProgress) {
                    stop()
                    isGalleryInProgress = false
                    ImageCaptureTimeLogger.onImageProcessed()
                    // The capture has already stopped, so a missing callback only loses this
                    // result.
                    val callback = scenarioCallback ?: return
                    callback.onImageCaptured(
                        Result(
                            captureEvent.bitmap,
                            captureEvent.documentBoundaryData?.documentBoundary?.toPointArray(),
                            engine,
                            documentSize
                        )
                    )
                }
            }
            is ImageCaptureErrorEvent -> {
                // A SecurityException leaves the capture running, as the Callback contract
                // promises. Every other error stops it before the client is told.
                if (captureEvent.exception !is SecurityException) {
                    stop()
                }
                scenarioCallback?.onError(captureEvent.exception) ?: return
            }
            is RequestAutoFocusEvent -> getDependencies().camera.focus()
            is NotSureTooLongEvent -> captureImageManually()
            else -> throw IllegalStateException("Unknown event")
        }
    }

    /**
     * Receives file from gallery and processes it in background thread
     */
    private fun processGalleryImageOnBackground(uri: Uri, context: Context) {
        try {
            // Any failure is reported on the main thread as an ImageCaptureErrorEvent instead of
            // escaping the background thread.
            val (bitmap, data) = processGalleryUriOnBackground(engine, uri, context, settings)
            taskScheduler.scheduleProcessCaptureEventOnMain(ImageManualCaptureSuccess(bitmap, data))
        } catch (e: Exception) {
            taskScheduler.scheduleProcessCaptureEventOnMain(ImageCaptureErrorEvent(e))
        }
    }

    /**
     * Receives taken picture from camera and processes it in background thread
     */
    private fun processTakenPictureOnBackground(result: PhotoCaptureResult) {
        try {
            // Any failure is reported on the main thread as an ImageCaptureErrorEvent instead of
            // escaping the background thread.
            val (bitmap, data) = processTakenPictureOnBackground(engine, result, settings.documentSize)
            taskScheduler.scheduleProcessCaptureEventOnMain(ImageManualCaptureSuccess(bitmap, data))
        } catch (e: Exception) {
            taskScheduler.scheduleProcessCaptureEventOnMain(ImageCaptureErrorEvent(e))
        }
    }

    /**
     * Called from UI thread when image is selected from gallery.
     * Is responsible for pushing of gallery processing to background thread
     */
    private fun onImageFromGalleryPicked(uri: Uri) {
        // A pick made before the scenario is ready is dropped, not queued.
        if (isScenarioReadyToUse) {
            taskScheduler.scheduleProcessGalleryImageOnBackground(uri, getDependencies().context)
        }
    }

    /**
     * Called when user wants to pick a picture. Returns false if a manual capture is already in progress.
     */
    private fun onPickImageFromGalleryClicked(): Boolean {
        // A gallery pick is refused while a camera manual capture runs. It is allowed during
        // automatic capture, which becomes manual.
        if (isCaptureInProgress && isManualCapture) {
            return false
        }
        isGalleryInProgress = true
        isManualCapture = true
        if (isScenarioReadyToUse) {
            // isCaptureInProgress is set only when the scenario is ready. Otherwise the gallery
            // result is dropped by the check in processCaptureEventOnMain.
            isCaptureInProgress = true
        }
        return true
    }

    /**
     * This methods runs photo capture using camera directly
     */
    @MainThread
    fun captureImageManually() {
        // A second manual request while one is running is ignored. During automatic capture it
        // switches the scenario to manual.
        if (isCaptureInProgress && isManualCapture) {
            return
        }
        isManualCapture = true
        if (isScenarioReadyToUse) {
            getDependencies().camera.takePicture(true, 1)
            isCaptureInProgress = true
            // Clearing the request keeps onCameraReady from taking another picture.
            isCaptureRequested = false
        } else {
            isCaptureRequested = true
        }
    }

    /**
     * This methods runs image selection from gallery
     */
    @MainThread
    fun pickImageFromGallery() {
        if (isScenarioReadyToUse) {
            viewPresenter.onPickImageFromGallery()
        }
    }

    @MainThread
    fun setManualCaptureEnabled(isEnabled: Boolean) {
        viewPresenter.setManualCaptureEnabled(isEnabled)
    }

    @MainThread
    fun setCallback(scenarioCallback: Callback?) {
        this.scenarioCallback = scenarioCallback
    }

    @MainThread
    internal fun setTipSettings(tipSettings: ImageCaptureTipSettings?) {
        viewPresenter.setTipSettings(tipSettings)
    }

    @MainThread
    fun start() {
        // This also ignores start() while a manual capture runs, so it cannot turn that capture
        // back into an automatic one.
        if (isCaptureInProgress) {
            return  // capture has already been started
        }
        // A start() made before the camera is ready is remembered as an automatic capture.
        isManualCapture = false
        if (isScenarioReadyToUse) {
            viewPresenter.onScenarioStarted()
            val captureData = createSdkServiceStartData(getDependencies().camera)
            taskScheduler.scheduleStartOnBackground(captureData)
            isCaptureInProgress = true
            isCaptureRequested = false
        } else {
            isCaptureRequested = true
        }
    }

    @MainThread
    fun stop() {
        // The background stop is scheduled only when something was started. Calling stop() while
        // idle just resets the flags.
        if (isCaptureInProgress) {
            taskScheduler.scheduleStopOnBackground()
        }
        // Clearing the request keeps the next onCameraReady from restarting the capture.
        isCaptureRequested = false
        isCaptureInProgress = false
        isManualCapture = false
        viewPresenter.onStop()
    }

    //region properties
    /**
     * Minimum ratio of document area to view area.
     */
    override var minimumDocumentToViewRatio: Float
        @MainThread get() = settings.minimumDocumentToViewRatio
        @MainThread set(@FloatRange(from = 0.0, to = 1.0) value) {
            // Both ends of the range are allowed, so 0.0 and 1.0 pass.
            require(value in 0.0f..1.0f) { "Document minimum area ratio should be in range from 0.0 to 1.0" }
            settings = settings.copy(minimumDocumentToViewRatio = value)
        }

    /**
     * Max size for selected from gallery image. Applied to image max side
     * @attention Must be positive
     */
    override var imageFromGalleryMaxSize: Int
        @MainThread get() = settings.imageFromGalleryMaxSize
        @MainThread set(value) {
            // Zero is rejected as well as negative values.
            require(value > 0) { "Image max size cannot be negative or zero" }
            settings = settings.copy(imageFromGalleryMaxSize = value)
        }

    /**
     * @attention Now this flag does nothing and the crop will always be performed.
     */
    @Deprecated(
        message = "This flag should no longer be used",
        replaceWith = ReplaceWith(expression = "false")
    )
    /**
     * The getter always returns false and the setter ignores its value.
     */
    override var isCropEnabled: Boolean
        @MainThread get() = false
        @MainThread set(value) = Unit

    /**
     * DocumentSize used for document capture.
     */
    override var documentSize: DocumentSize
        @MainThread get() = settings.documentSize
        @MainThread set(documentSize) {
            settings = settings.copy(documentSize = documentSize)
        }

    /**
     * @attention Value must be 0 or greater than or equal to 1.
     */
    override var aspectRatioMin: Float
        @MainThread get() = settings.aspectRatioMin
        @MainThread set(value) {
            // Values strictly between 0 and 1 are rejected. For example, 0.5 fails and 0 passes.
            require(value >= 1 || value == 0.0f) { "Aspect ratio min should be 0 or greater than or equal to 1" }
            settings = settings.copy(aspectRatioMin = value)
        }

    /**
     * @attention Value must be 0 or greater than or equal to 1.
     */
    override var aspectRatioMax: Float
        @MainThread get() = settings.aspectRatioMax
        @MainThread set(value) {
            // Values strictly between 0 and 1 are rejected. For example, 0.5 fails and 0 passes.
            require(value >= 1 || value == 0.0f) { "Aspect ratio max should be 0 or greater than or equal to 1" }
            settings = settings.copy(aspectRatioMax = value)
        }
    //endregion

    //region callbacks
    // camera callbacks hold the scenario through a weak reference
    private class CameraCallbacks(scenario: ImageCaptureScenario) : CallbackWrapper<ImageCaptureScenario>(scenario),
        CameraRawDataProxy.RawDataCallback, CameraPicturesTakenCallback, CameraFocusCallback {

        override fun onPicturesTaken(result: PhotoCaptureResult) {
            // Returns quietly once the scenario has been collected.
            val scenario = ref.get() ?: return
            // A picture arriving after stop() is discarded.
            if (scenario.isCaptureInProgress) {
                scenario.taskScheduler.scheduleProcessTakenPictureOnBackground(result)
            }
        }

        override fun onRawData(frame: ByteArray) {
            val scenario = ref.get() ?: return
            // Frames reaching the service before start or after stop are dropped because the
            // service is null.
            scenario.captureService?.submitRequestedFrame(frame)
        }

        override fun onImage(image: Image) {
            val scenario = ref.get() ?: return
            scenario.captureService?.submitFrame(image)
        }

        override fun onAutoFocus(isFocused: Boolean) {
            val scenario = ref.get() ?: return
            scenario.captureServiceCallback?.setAutoFocus(isFocused)
        }
    }
    //endregion
}
