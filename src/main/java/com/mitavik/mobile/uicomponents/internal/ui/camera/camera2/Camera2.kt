/*
 * Runs the back camera through the Camera2 API. `open()` starts a background handler thread.
 * `openCameraInternal` picks the first camera that is not front-facing and has a stream map, then
 * sizes the preview, a JPEG reader and a YUV reader. Once the device opens,
 * `createCameraPreviewSession` builds a session whose configuration starts a repeating preview
 * request. `takePicture` drives a state machine in `captureCallback`: it locks AF, runs the AE
 * precapture if needed, then calls `captureStillPicture`, which may repeat the still request as a
 * burst. `previewRequestBuilder` is shared mutable state: focus, flash, pause, resume and
 * `unlockFocus` all rewrite it and rebuild `previewRequest`. Results and errors reach the UI as
 * messages to `mainThreadHandler`, whose callback is `captureSessionCamera2`.
 */
package com.mitavik.mobile.uicomponents.internal.ui.camera.camera2

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.params.MeteringRectangle
import android.media.ImageReader
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.Size
import android.util.SparseIntArray
import android.view.Surface
import android.view.TextureView
import android.view.WindowManager

import com.mitavik.mobile.uicomponents.internal.scenario.data.converters.normalizeAngle
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraCompat
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraCompatCallbacks
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraFeaturesCompat
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraFocusCallback
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraPicturesTakenCallback
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraPreviewInfo
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraRawDataProxy
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraResolutionResolver
import com.mitavik.mobile.uicomponents.internal.ui.camera.PhotoCaptureResult
import com.mitavik.mobile.uicomponents.internal.ui.camera.Resolution
import com.mitavik.mobile.uicomponents.internal.ui.camera.ShutterCallbackCompat
import com.mitavik.mobile.uicomponents.internal.ui.camera.view.AutoFitTextureView
import com.mitavik.mobile.uicomponents.internal.utils.Logger

import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Implementation of [CameraCompat] for devices with API 21+
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
@Suppress("DEPRECATION", "deprecated")
internal class Camera2(
    private val context: Context,
    internal val cameraCompatCallbacks: CameraCompatCallbacks,
    private val shutterCallback: ShutterCallbackCompat?,
    private val autoFitTextureView: AutoFitTextureView,
    private var isFlashlightEnabled: Boolean,
    private val preferredResolution: Resolution,
    private val photoResolution: Resolution
) : CameraCompat, CaptureSessionCamera2.Callback {
    companion object {
        private const val LOG_TAG = "Camera2Abbyy"
        private const val CAMERA_NOT_READY_MESSAGE = "Camera is not ready"

        /** Camera states used while taking a picture */
        private const val STATE_PREVIEW = 0
        /**
         * A picture moves through WAITING_LOCK, optionally WAITING_PRECAPTURE and then
         * WAITING_NON_PRECAPTURE, to PICTURE_TAKEN. `unlockFocus` then puts it back to PREVIEW,
         * where results are ignored.
         */
        private const val STATE_WAITING_LOCK = 1
        private const val STATE_WAITING_PRECAPTURE = 2
        private const val STATE_WAITING_NON_PRECAPTURE = 3
        private const val STATE_PICTURE_TAKEN = 4

        /** Message codes handled by [CaptureSessionCamera2] */
        internal const val MSG_ON_CAPTURE_STARTED = -1426006272
        /**
         * `what` codes posted to `mainThreadHandler`. STARTED is sent from `takePicture`.
         * COMPLETED carries a `StoreInfo` from `ImageAvailableListener`. ERROR is sent when a
         * still capture cannot be issued or its JPEG fails to decode.
         */
        internal const val MSG_ON_CAPTURE_COMPLETED = -1412567296
        internal const val MSG_ON_CAPTURE_ERROR = -1160712179

        /**
         * Maps a display rotation constant to a degree offset, which `configureTransform` adds to
         * the sensor orientation.
         */
        private val ORIENTATIONS = SparseIntArray().apply {
            append(Surface.ROTATION_0, 90)
            append(Surface.ROTATION_90, 0)
            append(Surface.ROTATION_180, 270)
            append(Surface.ROTATION_270, 180)
        }

        /**
         * Returns true if requirements described in https://developer.android.com/reference/android/hardware/camera2/CameraMetadata#INFO_SUPPORTED_HARDWARE_LEVEL_FULL
         * are met
         */
        @JvmStatic
        fun isFullSupport(context: Context): Boolean {
            val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            val cameraIdList = cameraManager.cameraIdList

            // Only the first camera that reports a non-null, non-front facing is judged. If no
            // camera qualifies, the result is false.
            for (id in cameraIdList) {
                val characteristics = cameraManager.getCameraCharacteristics(id)

                val facing = characteristics.get(CameraCharacteristics.LENS_FACING)
                if (facing == null || facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    continue
                }

                // Returns on the first back-type camera, so later cameras are never checked even
                // if they reach FULL level.
                return CameraResolutionResolver.isHardwareLevelSupported(
                    characteristics,
                    CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL
                )
            }

            return false
        }
    }
    /** A [Semaphore] to prevent the app from exiting before closing the camera. */
    private val cameraOpenCloseLock = Semaphore(1)
    /** ID of the CameraDevice */
    private lateinit var cameraId: String
    /** CameraDevice we are working with */
    private var cameraDevice: CameraDevice? = null
    /** Camera2 Capture Session for capturing preview*/
    internal var captureSession: CameraCaptureSession? = null
    /** [CaptureRequest.Builder] for the camera preview */
    private var previewRequestBuilder: CaptureRequest.Builder? = null
    /** [CaptureRequest] being used for repeating capturing */
    private var previewRequest: CaptureRequest? = null
    /** A [ImageReader] that handles still image capture.  */
    private var imageReader: ImageReader? = null
    /**
     * YUV reader at preview size; each preview frame it receives is handed to
     * `cameraRawDataProxy`.
     */
    private var previewImageReader: ImageReader? = null
    /**
     * Receives this camera as its callback and also serves as the `Handler.Callback` of
     * `mainThreadHandler`.
     */
    internal val captureSessionCamera2 = CaptureSessionCamera2(this)

    /**
     * Built by `setMeteringArea` and `focus` from `sensorSize`. It is applied to requests only
     * when the matching `*MeteringSupported` flag is true.
     */
    private var autoExposureArea: MeteringRectangle? = null
    private var focusArea: MeteringRectangle? = null
    /**
     * These three flags are filled from the chosen camera's characteristics in
     * `openCameraInternal` and stay false until then.
     */
    private var flashSupported = false
    private var exposureMeteringSupported: Boolean = false
    private var focusMeteringSupported: Boolean = false
    /**
     * Degrees reported by `SENSOR_ORIENTATION`, or 0 if absent. It feeds the preview orientation
     * and the metering rectangles.
     */
    private var sensorOrientation = 0
    /**
     * Assigned only when `searchCamera` accepts a camera. Reading it before then throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var previewSize: Size
    /**
     * Active-array rectangle of the sensor. While it is null, `setMeteringArea` and `focus` skip
     * building metering rectangles.
     */
    private var sensorSize: Rect? = null
    /**
     * Set true in `onOpened` and false in `onDisconnected`.
     */
    private var isCameraReady: Boolean = false
    /**
     * An additional thread for running tasks that shouldn't block the UI.
     */
    private var backgroundThread: HandlerThread? = null
    /**
     * A [Handler] for running tasks in the background.
     */
    private var backgroundHandler: Handler? = null

    /** Focus callback */
    private var focusCallback: CameraFocusCallback? = null

    /**
     * Written by `takePicture`, `runPrecaptureSequence`, `unlockFocus` and `process`. It is read
     * only by `process`, for results arriving on the background handler.
     */
    private var state = STATE_PREVIEW

    /**
     * Width and height are filled in `openCameraInternal` and orientation in `configureTransform`.
     * `ImageAvailableListener` reads `photoWidth` and `photoHeight` from it.
     */
    internal var previewInfo = CameraPreviewInfo()
        private set

    private var cameraPicturesTakenCallback: CameraPicturesTakenCallback? = null
    private var shouldPlaySound: Boolean = true

    /**
     * Set true by `takePicture`. It is cleared on a failed still capture, on `release`, and by
     * `ImageAvailableListener` once `frameNumber` reaches `burstLimit`.
     */
    internal var takingPicture: Boolean = false
    /**
     * Maximum number of still requests `captureFrame` sends per `takePicture`. `stopTakingPicture`
     * sets it to 0.
     */
    internal var burstLimit = 1
    /**
     * Counts JPEG images received. It is incremented on the background thread by
     * `ImageAvailableListener`.
     */
    @Volatile
    internal var frameNumber: Int = 0
    /**
     * Counts still requests sent by `captureFrame` and is reset to 0 by `takePicture`.
     */
    private var frameCount = AtomicInteger(0)

    /** Handler for all camera result actions */
    internal val mainThreadHandler: Handler = Handler(Looper.getMainLooper(), captureSessionCamera2)
    /** Camera2 Raw Data Proxy */
    internal val cameraRawDataProxy = RawDataProxyCamera2()

    /**
     * Installed by `open()` only when the texture is not yet available.
     */
    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            // Opens the camera as soon as the surface exists, sized to the view.
            openCameraInternal(width, height)
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            // Recomputes the preview matrix and orientation for the new view size.
            configureTransform(width, height)
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            // Returning true lets the `TextureView` release the `SurfaceTexture` itself.
            return true
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
    }

    /**
     * A [ImageReader.OnImageAvailableListener] for preview and for handling takePicture
     */
    private val onImageAvailableListener = ImageAvailableListener(this, ImageAvailableListener.CLASS_CAPTURE)
    private val onPreviewAvailableListener = ImageAvailableListener(this, ImageAvailableListener.CLASS_PREVIEW_RAW_DATA_PROXY)

    /** A [CameraDevice.StateCallback] for Camera specific events. */
    private val stateCallback = object : CameraDevice.StateCallback() {
        // Runs on `backgroundHandler`, because `openCamera` is given that handler. It releases the
        // permit taken in `openCameraInternal` before building the session.
        override fun onOpened(currentCameraDevice: CameraDevice) {
            isCameraReady = true
            // Initial callback
            mainThreadHandler.post { cameraCompatCallbacks.onCameraReady() }

            // This method is called when the camera is opened.  We start camera preview here.
            cameraOpenCloseLock.release()
            cameraDevice = currentCameraDevice
            // The device is stored first so `onConfigured` can see that it is still open.
            createCameraPreviewSession(currentCameraDevice)
        }

        // Releases the open permit, closes the device and drops the builder. After this,
        // `takePicture`, `focus` and `runPrecaptureSequence` return early.
        override fun onDisconnected(currentCameraDevice: CameraDevice) {
            isCameraReady = false
            cameraOpenCloseLock.release()
            currentCameraDevice.close()
            cameraDevice = null
            previewRequestBuilder = null
        }

        // The same cleanup as a disconnect. The error code is not inspected.
        override fun onError(currentCameraDevice: CameraDevice, error: Int) {
            cameraOpenCloseLock.release()
            currentCameraDevice.close()
            cameraDevice = null
            previewRequestBuilder = null
        }

    }

    /**
     * A [CameraCaptureSession.CaptureCallback] that handles events related to picture taking.
     */
    private val captureCallback = object : CameraCaptureSession.CaptureCallback() {

        // Partial results go through the same state machine, so an AF or AE change can be acted on
        // before the full result arrives.
        override fun onCaptureProgressed(
            session: CameraCaptureSession,
            request: CaptureRequest,
            partialResult: CaptureResult
        ) {
            process(partialResult)
        }

        override fun onCaptureCompleted(
            session: CameraCaptureSession,
            request: CaptureRequest,
            result: TotalCaptureResult
        ) {
            process(result)
        }

        // Advances `state` from each result. Only the WAITING states act, and each one either
        // moves on or waits for the next result.
        private fun process(result: CaptureResult) {
            when (state) {
                STATE_PREVIEW -> {
                    // Nothing
                }
                // A null AF state means the device reports no AF, so the still is taken at once. A
                // scanning or inactive AF state falls through and waits for a later result.
                STATE_WAITING_LOCK -> {
                    val afState = result.get(CaptureResult.CONTROL_AF_STATE)
                    if (afState == null) {
                        state = STATE_PICTURE_TAKEN
                        captureStillPicture()
                    } else if (CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState ||
                        CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState ||
                        CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED == afState ||
                        CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED == afState
                    ) {
                        // CONTROL_AE_STATE can be null on some devices
                        val aeState = result.get(CaptureResult.CONTROL_AE_STATE)
                        // AE converged or unreported means no precapture is needed. Otherwise
                        // `runPrecaptureSequence` triggers it and switches to WAITING_PRECAPTURE.
                        if (aeState == null ||
                            aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED
                        ) {
                            state = STATE_PICTURE_TAKEN
                            captureStillPicture()
                        } else {
                            runPrecaptureSequence()
                        }
                    }
                }
                // Waits until AE shows PRECAPTURE or FLASH_REQUIRED, which means the trigger took
                // effect. A null state also moves on.
                STATE_WAITING_PRECAPTURE -> {
                    // CONTROL_AE_STATE can be null on some devices
                    val aeState = result.get(CaptureResult.CONTROL_AE_STATE)
                    if (aeState == null ||
                        aeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE ||
                        aeState == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED
                    ) {
                        state = STATE_WAITING_NON_PRECAPTURE
                    }
                }
                // Waits for AE to leave PRECAPTURE; any other state, or null, ends the wait.
                STATE_WAITING_NON_PRECAPTURE -> {
                    // CONTROL_AE_STATE can be null on some devices
                    val aeState = result.get(CaptureResult.CONTROL_AE_STATE)
                    if (aeState == null || aeState != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                        // `state` is set before capturing so that results still in flight do not
                        // start a second still capture.
                        state = STATE_PICTURE_TAKEN

                        captureStillPicture()
                    }
                }
            }
        }

    }

    /**
     * Initiate a still image capture.
     */
    private fun captureStillPicture() {
        // Returns without a capture if the device is closed or no builder is created.
        try {
            val currentCameraDevice = cameraDevice ?: return
            val captureBuilder = currentCameraDevice.createCaptureRequest(
                CameraDevice.TEMPLATE_STILL_CAPTURE
            ) ?: return
            // Only the JPEG reader is a target, so the image arrives in `onImageAvailableListener`
            // and not in the preview surfaces.
            imageReader?.let { captureBuilder.addTarget(it.surface) }

            // Flash uses the torch mode from `setAutoFlash`, so the light matches the preview's.
            captureBuilder.set(
                CaptureRequest.CONTROL_AF_MODE,
                CaptureRequest.CONTROL_AF_MODE_AUTO
            )

            // Use the same AE and AF modes as the preview.
            setAutoFlash(captureBuilder, isFlashlightEnabled)

            // Runs after each still frame. In a burst it runs for every frame, so `unlockFocus`
            // restarts the repeating preview between frames.
            val captureCallback = object : CameraCaptureSession.CaptureCallback() {
                override fun onCaptureCompleted(
                    session: CameraCaptureSession,
                    request: CaptureRequest,
                    result: TotalCaptureResult
                ) {
                    unlockFocus()
                }
            }

            // Stopping the repeating preview and dropping queued requests lets the still request
            // run next. If there is no session, nothing is sent.
            captureSession?.apply {
                stopRepeating()
                abortCaptures()
                captureFrame(captureBuilder.build(), captureCallback)
            }

        } catch (e: CameraAccessException) {
            e.printStackTrace()
            // Ends the picture and tells the UI through an ERROR message.
            takingPicture = false
            Message.obtain(mainThreadHandler, MSG_ON_CAPTURE_ERROR).sendToTarget()
        }

    }

    /**
     * Unlock the focus and return to the preview state.
     */
    private fun unlockFocus() {
        // Sends one request with AF trigger CANCEL and AE precapture IDLE to release the lock. It
        // then resets the builder's AF trigger to IDLE, so later rebuilds of `previewRequest` do
        // not resend CANCEL.
        try {
            val builder = previewRequestBuilder ?: return
            // Reset the auto-focus trigger
            builder.set(
                CaptureRequest.CONTROL_AF_TRIGGER,
                CaptureRequest.CONTROL_AF_TRIGGER_CANCEL
            )
            builder.set(
                CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE
            )
            setAutoFlash(builder, isFlashlightEnabled)
            captureSession?.capture(
                builder.build(),
                captureCallback,
                backgroundHandler
            )
            builder.set(
                CaptureRequest.CONTROL_AF_TRIGGER,
                CaptureRequest.CONTROL_AF_TRIGGER_IDLE
            )
            // After this, the camera will go back to the normal state of preview.
            state = STATE_PREVIEW
            // Rebuilds `previewRequest` from the reset builder and restarts the repeating preview.
            resume()
        } catch (e: CameraAccessException) {
            Logger.e(LOG_TAG, "unlockFocus failed", e)
        }
    }

    /**
     * Creates a new CameraCaptureSession for camera preview.
     */
    private fun createCameraPreviewSession(currentCameraDevice: CameraDevice) {
        try {
            // The buffer is sized to `previewSize`, as chosen in `openCameraInternal`.
            val surfaceTexture = autoFitTextureView.surfaceTexture

            // We configure the size of default buffer to be the size of camera preview we want
            surfaceTexture.setDefaultBufferSize(previewSize.width, previewSize.height)

            // This is the output Surface we need to start preview
            val surface = Surface(surfaceTexture)

            // We set up a CaptureRequest.Builder with the output Surface
            val previewRequestBuilder = currentCameraDevice.createCaptureRequest(
                CameraDevice.TEMPLATE_RECORD
            )
            // With the YUV reader as a target, every preview frame also reaches
            // `cameraRawDataProxy`.
            previewImageReader?.let { previewRequestBuilder.addTarget(it.surface) }
            previewRequestBuilder.addTarget(surface)

            // Here, we create a CameraCaptureSession for the still image, raw preview and view surfaces
            val surfaces = listOf(imageReader?.surface, previewImageReader?.surface, surface)
            // With a null handler, callbacks go to the calling thread's looper. Here that is the
            // background thread, because this runs from `onOpened`.
            currentCameraDevice.createCaptureSession(
                surfaces,
                CameraStateCallback(),
                null
            )

            // `onConfigured` is queued on this same thread, so it runs after this assignment and
            // finds the builder set.
            this.previewRequestBuilder = previewRequestBuilder

        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }

    }

    /**
     * Run the precapture sequence for capturing a still image. This method should be called when
     * we get a response in [.captureCallback] from [.takePicture].
     */
    private fun runPrecaptureSequence() {
        // Sets the AE precapture trigger START on the shared builder. It stays set until
        // `unlockFocus` resets it to IDLE.
        val builder = previewRequestBuilder ?: return
        try {
            // This is how to tell the camera to trigger.
            builder.set(
                CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START
            )
            // Tell #captureCallback to wait for the precapture sequence to be set.
            state = STATE_WAITING_PRECAPTURE

            // The exposure region from `setMeteringArea` is applied only if the camera supports AE
            // regions.
            if (exposureMeteringSupported) {
                autoExposureArea?.let { builder.set(CaptureRequest.CONTROL_AE_REGIONS, arrayOf(it)) }
            }

            // The result reaches `captureCallback` in WAITING_PRECAPTURE.
            captureSession?.capture(
                builder.build(),
                captureCallback,
                backgroundHandler
            )
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }

    }

    /**
     * Sends one still request, then reposts itself on the main thread after 300 ms until
     * `frameCount` reaches `burstLimit`. With `burstLimit` 3, the counts 1 and 2 reschedule and 3
     * stops, giving three requests. A limit of 0 or 1 gives one request. After
     * `stopTakingPicture`, an already scheduled call still sends its request before stopping.
     */
    internal fun captureFrame(captureRequest: CaptureRequest, captureCallback: CameraCaptureSession.CaptureCallback) {
        captureSession?.capture(captureRequest, captureCallback, backgroundHandler)

        if (burstLimit <= frameCount.incrementAndGet())
            return

        // Schedule the next frame of the burst
        mainThreadHandler.postDelayed({
            captureFrame(captureRequest, captureCallback)
        }, 300L)
    }

    /**
     * Configures the necessary [android.graphics.Matrix] transformation to `autoFitTextureView`.
     * This method should be called after the camera preview size is determined in
     * setUpCameraOutputs and also the size of `autoFitTextureView` is fixed.
     *
     * @param viewWidth  The width of `autoFitTextureView`
     * @param viewHeight The height of `autoFitTextureView`
     */
    private fun configureTransform(viewWidth: Int, viewHeight: Int) {

        val rotation = windowManager().defaultDisplay.rotation
        val matrix = Matrix()
        val viewRect = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
        // The buffer rectangle uses the preview height as its width and the preview width as its
        // height.
        val bufferRect = RectF(0f, 0f, previewSize.height.toFloat(), previewSize.width.toFloat())
        val centerX = viewRect.centerX()
        val centerY = viewRect.centerY()
        // In landscape the buffer is centred on the view, the view is mapped onto it, and the
        // result is scaled to cover the view. It is rotated by 90*(rotation-2): -90 for
        // ROTATION_90 (1) and 90 for ROTATION_270 (3). Example: a 1920x1080 view with a 1280x720
        // preview gives scale max(1080/720, 1920/1280) = 1.5. At ROTATION_0 the matrix stays
        // identity.
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY())
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL)
            val scale = Math.max(
                viewHeight.toFloat() / previewSize.height,
                viewWidth.toFloat() / previewSize.width
            )
            matrix.postScale(scale, scale, centerX, centerY)
            matrix.postRotate((90 * (rotation - 2)).toFloat(), centerX, centerY)
        } else if (Surface.ROTATION_180 == rotation) {
            matrix.postRotate(180f, centerX, centerY)
        }

        autoFitTextureView.setTransform(matrix)

        // Example: ROTATION_0 with a sensor orientation of 90 gives 90 + 90 + 270 = 450 before
        // `normalizeAngle`. The result goes both to `previewInfo` and to `captureSessionCamera2`.
        val superOrientation = ORIENTATIONS.get(rotation) + sensorOrientation + 270
        previewInfo = previewInfo.copy(orientation = normalizeAngle(superOrientation))
        captureSessionCamera2.orientation = normalizeAngle(superOrientation)
    }

    override val cameraPreviewInfo: CameraPreviewInfo
        get() = previewInfo

    /**
     * Throws until `onOpened` has set a device, or after a disconnect, error or `release`.
     */
    override val rawDataProxy: CameraRawDataProxy
        get() {
            if (cameraDevice == null)
                throw IllegalStateException(CAMERA_NOT_READY_MESSAGE)
            return cameraRawDataProxy
        }

    override fun hasFlashlight(): Boolean {
        val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // Uses `cameraId`, so calling this before a back camera is found throws
        // `UninitializedPropertyAccessException`.
        val characteristics = cameraManager.getCameraCharacteristics(cameraId)
        return characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) ?: false
    }

    /**
     * True once `openCameraInternal` has chosen a camera, even if the device is not open yet.
     */
    override fun hasCamera(): Boolean = ::cameraId.isInitialized

    /**
     * Starts a background thread and its [Handler].
     * Open camera.
     */
    override fun open() {
        // The thread and handler are created before opening because the readers and `openCamera`
        // post their callbacks to `backgroundHandler`.
        backgroundThread = HandlerThread("Camera2-BackgroundThread").also {
            it.start()
        }
        backgroundHandler = backgroundThread?.looper?.let { Handler(it) }

        // When the screen is turned off and turned back on, the SurfaceTexture is already
        // available, and "onSurfaceTextureAvailable" will not be called. In that case, we can open
        // a camera and start preview from here (otherwise, we wait until the surface is ready in
        // the SurfaceTextureListener).
        if (autoFitTextureView.isAvailable)
            openCameraInternal(autoFitTextureView.width, autoFitTextureView.height)
        else
            autoFitTextureView.setSurfaceTextureListener(surfaceTextureListener)
    }

    /**
     * Tries to open a [CameraDevice]. The result is listened by `stateCallback`.
     */
    private fun openCameraInternal(width: Int, height: Int) {
        val photoResolution = photoResolution
        val preferredResolution = preferredResolution
        val mainThreadHandler = mainThreadHandler
        val context = context


        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {

            // Accepts the first camera that is not front-facing and has a stream configuration
            // map. It sets the preview size, the readers and `previewInfo` as side effects, and
            // returns nulls if no camera qualifies.
            fun searchCamera(): Pair<String?, CameraCharacteristics?> {
                var foundCameraId: String? = null
                var foundCharacteristics : CameraCharacteristics? = null

                for (id in manager.cameraIdList) {
                    val characteristics = manager.getCameraCharacteristics(id)

                    // We don't use a front facing camera.
                    if (characteristics.get(CameraCharacteristics.LENS_FACING) ?: 0 == CameraCharacteristics.LENS_FACING_FRONT)
                        continue

                    val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP) ?: continue

                    val outputSize = map.getOutputSizes(SurfaceTexture::class.java)

                    previewSize = CameraResolutionResolver.getOptimalPreviewSize(
                        Size(preferredResolution.width, preferredResolution.height),
                        outputSize
                    )

                    Logger.d(LOG_TAG, "previewSize. w=${previewSize.width} h=${previewSize.height}")

                    val optimalSize = CameraResolutionResolver.getOptimalPreviewSize(
                        Size(photoResolution.width, photoResolution.height),
                        outputSize
                    )

                    // JPEG reader at the photo size closest to `photoResolution`. It holds one
                    // image at a time, so each image must be closed before the next can arrive.
                    val newImageReader = ImageReader.newInstance(optimalSize.width, optimalSize.height, ImageFormat.JPEG, 1)
                    newImageReader.setOnImageAvailableListener(onImageAvailableListener, backgroundHandler)
                    imageReader = newImageReader

                    sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0

                    // YUV reader at the preview size, also limited to one image.
                    val newImageReaderPreview = ImageReader.newInstance(previewSize.width, previewSize.height, ImageFormat.YUV_420_888, 1)
                    newImageReaderPreview.setOnImageAvailableListener(onPreviewAvailableListener, backgroundHandler)

                    previewImageReader = newImageReaderPreview
                    previewInfo = previewInfo.copy(
                        width = previewSize.width,
                        height = previewSize.height,
                        photoWidth = optimalSize.width,
                        photoHeight = optimalSize.height
                    )

                    foundCameraId = id
                    foundCharacteristics = characteristics
                    break
                }
                return Pair(
                    foundCameraId,
                    foundCharacteristics
                )
            }

            val (newCameraId, characteristics) = searchCamera()

            // We've found a viable camera and finished setting up member variables,
            // so we don't need to iterate through other available cameras.
            if (characteristics != null && newCameraId != null)
            {
                // Landscape sets the ratio as width:height. Portrait swaps it, so a 1280x720
                // preview gives 720:1280.
                autoFitTextureView.also { textureView ->
                    if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        textureView.setAspectRatio(previewSize.width, previewSize.height)
                    } else {
                        textureView.setAspectRatio(previewSize.height, previewSize.width)
                    }
                }

                // Check if the flash is supported.
                flashSupported = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) ?: false
                // AF and AE regions count as supported only if the camera allows at least one
                // region.
                focusMeteringSupported = (characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) ?: 0) >= 1
                sensorSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)
                exposureMeteringSupported = (characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) ?: 0) >= 1
                // Assigned last; the `isInitialized` checks below rely on it.
                cameraId = newCameraId
            }
        } catch (e: CameraAccessException) {
            // Only logged. The check after this block then reports a missing camera if none was
            // chosen.
            Logger.e(LOG_TAG, "", e)
        } catch (e: Throwable) {
            // Any other failure still reports a missing camera, if none was chosen, before it is
            // rethrown.
            if (!::cameraId.isInitialized) {
                mainThreadHandler.post(PauseTask(this, PauseTask.CLASS_ID_ON_BACK_FACING_CAMERA_NOT_FOUND))
            }
            throw e
        }
        // No usable camera: the UI is told through `PauseTask` and nothing is opened.
        if (!::cameraId.isInitialized) {
            mainThreadHandler.post(PauseTask(this, PauseTask.CLASS_ID_ON_BACK_FACING_CAMERA_NOT_FOUND))
            return
        }

        // Configure the preview transform for the view size.
        configureTransform(width, height)

        // The permit is released in `onOpened`, `onDisconnected` or `onError`, or below if
        // `openCamera` throws. `release()` takes the same permit, so closing waits for an open
        // that is in progress.
        try {
            // Wait up to 2.5 seconds to lock camera opening.
            if (!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw RuntimeException("Time out waiting to lock camera opening.")
            }

            manager.openCamera(cameraId, stateCallback, backgroundHandler)
        } catch (e: CameraAccessException) {
            e.printStackTrace()
            cameraOpenCloseLock.release()
        } catch (e: InterruptedException) {
            throw RuntimeException("Interrupted while trying to lock camera opening.", e)
        }

    }

    /**
     * Rebuilds the preview with the flash off and makes it the repeating request.
     * `isFlashlightEnabled` is kept, so `resume` turns the torch back on.
     */
    override fun pause() {
        // Turn the flash off before pausing.
        previewRequestBuilder?.let {
            setAutoFlash(it, false)
            previewRequest = it.build()
        }

        val request = previewRequest
        if (request != null) {
            captureSession?.let {
                it.setRepeatingRequest(request, captureCallback, backgroundHandler)
            }
        }
        // Posted 10 ms later, so `PauseTask` stops and aborts the session after the flash-off
        // request has been submitted.
        mainThreadHandler.postDelayed(PauseTask(this, PauseTask.CLASS_ID_PAUSE), 10)
    }

    override fun stopTakingPicture() {
        // With a limit of 0, the next `captureFrame` check `0 <= count` is true, so the burst
        // stops.
        burstLimit = 0
    }

    /**
     * The STARTED message and counter resets happen before the builder check. AF trigger START is
     * sent once with `state` set to WAITING_LOCK, and results then drive `process`.
     */
    override fun takePicture(shouldPlaySound: Boolean, burstLimit: Int) {
        Message.obtain(mainThreadHandler, MSG_ON_CAPTURE_STARTED).sendToTarget()
        this.shouldPlaySound = shouldPlaySound
        this.burstLimit = burstLimit
        frameCount.set(0)
        frameNumber = 0
        takingPicture = true
        val builder = previewRequestBuilder ?: return
        try {

            // This is how to tell the camera to lock focus.
            builder.set(
                CaptureRequest.CONTROL_AF_TRIGGER,
                CaptureRequest.CONTROL_AF_TRIGGER_START
            )
            // Tell #captureCallback to wait for the lock.
            state = STATE_WAITING_LOCK
            captureSession?.capture(
                builder.build(),
                captureCallback,
                backgroundHandler
            )

        } catch (e: CameraAccessException) {
            Logger.e(LOG_TAG, "", e)
        }
    }

    override fun isFlashlightEnabled(): Boolean {
        return isFlashlightEnabled
    }

    /**
     * Stored even before a session exists. `onConfigured` and `resume` read it again when they
     * rebuild the request.
     */
    override fun setFlashlightEnabled(isEnabled: Boolean) {
        isFlashlightEnabled = isEnabled
        val builder = previewRequestBuilder
        if (builder != null) {
            setAutoFlash(builder, isEnabled)
            previewRequest = builder.build()
        }
        val request = previewRequest
        if (request != null) {
            captureSession?.setRepeatingRequest(request, captureCallback, backgroundHandler)
        }
    }

    override fun removePicturesTakenCallback() {
        cameraPicturesTakenCallback = null
    }

    override fun setPicturesTakenCallback(callback: CameraPicturesTakenCallback) {
        cameraPicturesTakenCallback = callback
    }

    /**
     * Invoked as the `CaptureSessionCamera2.Callback`. Nothing is delivered if no callback is set.
     */
    override fun onCaptureFinished(result: PhotoCaptureResult) {
        cameraPicturesTakenCallback?.onPicturesTaken(result)
    }

    /**
     * Only stores the rectangle. It takes effect in the next `runPrecaptureSequence` or
     * `setFocusAndExposure`, and is skipped when `sensorSize` is unknown.
     */
    override fun setMeteringArea(area: CameraFeaturesCompat.Area) {
        sensorSize?.let {
            autoExposureArea = meteringRectangle(it, area, sensorOrientation, windowManager())
        }
    }

    /**
     * Stops the preview and sends a request that cancels AF with AF off. It then sends AF trigger
     * START with the regions, tagged `FOCUS_TAG`. Only the tagged request's completion resumes the
     * preview and reports the result. The tag is cleared after building so later requests from the
     * builder are untagged.
     */
    override fun focus(area: CameraFeaturesCompat.Area) {
        val callback = Camera2FocusCallback()
        captureSession?.stopRepeating()
        sensorSize?.let {
            focusArea = meteringRectangle(it, area, sensorOrientation, windowManager())
        }

        val builder = previewRequestBuilder ?: return
        builder.apply {
            // Trigger AF
            set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL)
            set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF)
        }
        captureSession?.capture(builder.build(), callback, backgroundHandler)

        // Configure AutoFocus and AutoExposure metering regions
        builder.apply {
            set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START)
            setFocusAndExposure(builder)

            setTag("FOCUS_TAG")
        }

        captureSession?.capture(builder.build(), callback, backgroundHandler)
        builder.setTag(null)
    }

    override fun setFocusCallback(callback: CameraFocusCallback?) {
        this.focusCallback = callback
    }

    /**
     * Taking the permit makes closing wait for any open in progress. The thread is stopped only
     * after the device and readers are closed, so no callback is left pointing at closed objects.
     */
    override fun release() {
        takingPicture = false
        try {
            cameraOpenCloseLock.acquire()
            captureSession?.close()
            captureSession = null
            cameraDevice?.close()
            cameraDevice = null
            previewImageReader?.close()
            imageReader?.close()

        } catch (e: InterruptedException) {
            throw RuntimeException("Interrupted while trying to lock camera closing.", e)
        } finally {
            cameraOpenCloseLock.release()
        }
        backgroundThread?.quitSafely()
        try {
            backgroundThread?.join()
            backgroundThread = null
            backgroundHandler = null
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

    }

    override fun isCameraReady(): Boolean {
        return isCameraReady
    }

    override val isTakingPicture: Boolean
        get() {
        return takingPicture
    }

    override fun destroy() {
        release()
    }

    /**
     * Re-applies the current flash setting and rebuilds from the builder, so earlier changes to
     * it, such as a trigger reset or new regions, take effect. The repeating results go to
     * `captureCallback`, which ignores them in PREVIEW.
     */
    override fun resume() {
        val previewRequestBuilder = previewRequestBuilder
        if (previewRequestBuilder != null) {
            setAutoFlash(previewRequestBuilder, isFlashlightEnabled())
            previewRequest = previewRequestBuilder.build()
        }

        // Finally, we start displaying the camera preview.
        previewRequest?.let { captureSession?.setRepeatingRequest(it, captureCallback, backgroundHandler) }
    }

    /**
     * Creates a new [CameraCaptureSession] for camera preview.
     */
    private inner class CameraStateCallback : CameraCaptureSession.StateCallback() {

        /**
         * A session that finishes configuring after the device was closed is ignored.
         */
        override fun onConfigured(currentCameraSession: CameraCaptureSession) {
            if (cameraDevice == null) {
                return
            }
            captureSession = currentCameraSession

            try {
                // Auto focus should be continuous for camera preview
                previewRequestBuilder?.let {
                    it.set(
                        CaptureRequest.CONTROL_MODE,
                        CaptureRequest.CONTROL_MODE_AUTO
                    )
                    it.set(
                        CaptureRequest.CONTROL_AF_MODE,
                        CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO
                    )
                    setAutoFlash(it, isFlashlightEnabled)
                    previewRequest = it.build()
                }

                // Finally, we start displaying the camera preview.
                resume()
            } catch (e: CameraAccessException) {
                Logger.e(LOG_TAG, "", e)
            }

        }

        /**
         * Only logged; `captureSession` stays null, so the later `capture` and repeating calls do
         * nothing.
         */
        override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) {
            Logger.e(LOG_TAG, "Failed to configure")
        }

    }

    private fun windowManager() = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    /**
     * Sets the flash mode on the [CaptureRequest.Builder] if the flash is supported.
     *
     * @param requestBuilder The builder for the camera request
     * @param enabled Flag to enable or disable the flash
     */
    private fun setAutoFlash(
        requestBuilder: CaptureRequest.Builder,
        enabled: Boolean
    ) {
        // Uses TORCH, so the light stays on through preview and capture. If the flash is not
        // supported, the builder is left unchanged.
        if (flashSupported) {
            requestBuilder.set(
                CaptureRequest.FLASH_MODE,
                if (enabled)
                    CaptureRequest.FLASH_MODE_TORCH
                else
                    CaptureRequest.FLASH_MODE_OFF
            )
        }
    }

    /**
     * Switches AF to AUTO and adds the stored regions only when the camera supports them.
     */
    private fun setFocusAndExposure(builder: CaptureRequest.Builder) {
        builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO)

        if (focusMeteringSupported) {
            focusArea?.let { builder.set(CaptureRequest.CONTROL_AF_REGIONS, arrayOf(it)) }
        }
        if (exposureMeteringSupported) {
            autoExposureArea?.let { builder.set(CaptureRequest.CONTROL_AE_REGIONS, arrayOf(it)) }
        }
    }

    /**
     * Focus callback
     */
    private inner class Camera2FocusCallback : CameraCaptureSession.CaptureCallback() {
        /**
         * Handles both requests sent by `focus`, but acts only on the one tagged `FOCUS_TAG`. It
         * reports success as soon as that request completes, without reading the AF state in the
         * result.
         */
        override fun onCaptureCompleted(
            session: CameraCaptureSession,
            request: CaptureRequest,
            result: TotalCaptureResult
        ) {
            super.onCaptureCompleted(session, request, result)

            if (request.tag == "FOCUS_TAG") {
                //the focus trigger is complete -
                //resume repeating (preview surface will get frames), clear AF trigger

                val builder = this@Camera2.previewRequestBuilder
                if (builder != null) {
                    // Clearing the trigger stops every repeating preview frame from restarting AF.
                    builder.set(CaptureRequest.CONTROL_AF_TRIGGER, null)
                    setFocusAndExposure(builder)
                }

                // Reset from autofocus
                this@Camera2.previewRequest = this@Camera2.previewRequestBuilder?.build()

                resume()
                focusCallback?.onAutoFocus(true)
            }
        }

        /**
         * A failure of either focus request reports false, and the preview is not resumed here.
         */
        override fun onCaptureFailed(
            session: CameraCaptureSession,
            request: CaptureRequest,
            failure: CaptureFailure
        ) {
            super.onCaptureFailed(session, request, failure)
            Logger.e(LOG_TAG, "Manual AF failure: $failure")
            focusCallback?.onAutoFocus(false)
        }
    }

}
