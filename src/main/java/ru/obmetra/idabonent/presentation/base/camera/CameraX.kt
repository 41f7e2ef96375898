/*
 * Sets up CameraX for one activity. It selects a camera by lens direction, binds preview,
 * still-capture and optional frame-analysis use cases to the given lifecycle owner, and returns
 * captured frames as bitmaps. Both start overloads wait for the process camera provider on the
 * main thread and rebuild use cases into the shared cameraUseCases map. They then unbind
 * everything and bind the non-null ones together. takePicture reads the capture use case from that
 * map, so it finds one only after a start call has completed. On the owner's destroy, the observer
 * detaches, the executor stops, and the map and preview view are released, after which no use
 * cases are built.
 */
package ru.obmetra.idabonent.presentation.base.camera

import android.app.Activity
import android.graphics.Bitmap

import androidx.camera.core.Camera
import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.window.layout.WindowMetricsCalculator

import java.util.concurrent.Executors

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import ru.obmetra.idabonent.presentation.utils.BitmapUtils

class CameraX(
    private val activity: Activity,
    previewView: PreviewView,
    private val lifecycleOwner: LifecycleOwner,
    @CameraSelector.LensFacing
    private val lens: Int = CameraSelector.LENS_FACING_BACK
) : DefaultLifecycleObserver {

    /**
     * Reads the current window bounds, which decide the aspect ratio of every use case built here.
     */
    private val windowManager = WindowMetricsCalculator.getOrCreate()
    /**
     * A single thread runs analyzer callbacks and capture callbacks off the main thread. onDestroy
     * shuts it down.
     */
    private val backgroundExecutor = Executors.newSingleThreadExecutor()
    /**
     * The map is keyed by the companion constants. Insertion order keeps the binding order of
     * preview, capture, then analysis. Values are nullable because the builders return null once
     * finderView is cleared.
     */
    private val cameraUseCases = LinkedHashMap<String, UseCase?>()
    private var camera: Camera? = null
    /**
     * Held as nullable so onDestroy can drop the view; after that, previewUseCase, captureUseCase
     * and analysisUseCase all return null.
     */
    private var finderView: PreviewView? = previewView

    /**
     * Registering at construction lets onDestroy run automatically when the owner is destroyed.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        lifecycleOwner.lifecycle.removeObserver(this)
        backgroundExecutor.shutdown()
        cameraUseCases.clear()
        finderView = null
        super.onDestroy(owner)
    }

    /**
     * Binds preview and capture only. The analysis entry is removed so that an analyzer from an
     * earlier start(analyzer) call is not bound again.
     */
    fun start() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(activity)
        cameraProviderFuture.addListener(
            {
                // The listener runs after the future completes, so get() returns at once, or
                // throws if the provider failed to initialize.
                val cameraProvider = cameraProviderFuture.get()
                // adjustCameraSelector throws IllegalStateException when no camera matches the
                // lens, and it is thrown from this main-thread listener.
                adjustCameraSelector(cameraProvider).apply {
                    cameraUseCases[PREVIEW_USE_CASE] = previewUseCase()?.apply {
                        setSurfaceProvider(finderView?.surfaceProvider)
                    }
                    cameraUseCases[CAPTURE_USE_CASE] = captureUseCase()
                    cameraUseCases.remove(ANALYSIS_USE_CASE)
                    // If every use case is null, nothing is unbound or bound and camera keeps its
                    // previous value.
                    cameraUseCases.values
                        .filterNotNull()
                        .toTypedArray()
                        .takeIf { it.isNotEmpty() }
                        ?.let {
                            // Unbinding first makes a repeated start replace earlier bindings
                            // instead of adding to them.
                            cameraProvider.unbindAll()
                            camera = cameraProvider.bindToLifecycle(
                                lifecycleOwner,
                                this,
                                *it
                            )
                        }
                }
            },
            ContextCompat.getMainExecutor(activity)
        )
    }

    /**
     * Works like start() but also binds an analysis use case whose analyzer runs on
     * backgroundExecutor.
     */
    fun start(analyzer: ImageAnalysis.Analyzer) {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(activity)
        cameraProviderFuture.addListener(
            {
                val cameraProvider = cameraProviderFuture.get()
                adjustCameraSelector(cameraProvider).apply {
                    cameraUseCases[PREVIEW_USE_CASE] = previewUseCase()?.apply {
                        setSurfaceProvider(finderView?.surfaceProvider)
                    }
                    cameraUseCases[CAPTURE_USE_CASE] = captureUseCase()
                    cameraUseCases[ANALYSIS_USE_CASE] = analysisUseCase()?.apply {
                        setAnalyzer(this@CameraX.backgroundExecutor, analyzer)
                    }
                    cameraUseCases.values
                        .filterNotNull()
                        .toTypedArray()
                        .takeIf { it.isNotEmpty() }
                        ?.let {
                            cameraProvider.unbindAll()
                            camera = cameraProvider.bindToLifecycle(
                                lifecycleOwner,
                                this,
                                *it
                            )
                        }
                }
            },
            ContextCompat.getMainExecutor(activity)
        )
    }

    private fun adjustCameraSelector(cameraProvider: ProcessCameraProvider) =
        CameraSelector.Builder()
            .requireLensFacing(lens)
            .build()
            .apply {
                if (!hasCamera(this, cameraProvider)) {
                    throw IllegalStateException("Camera not found")
                }
            }

    /**
     * A CameraInfoUnavailableException counts as no camera, so adjustCameraSelector reports
     * "Camera not found".
     */
    private fun hasCamera(
        cameraSelector: CameraSelector,
        cameraProvider: ProcessCameraProvider
    ) = try {
        cameraProvider.hasCamera(cameraSelector)
    } catch (e: CameraInfoUnavailableException) {
        false
    }

    /**
     * The ratio comes from the whole window, not from the view. For example, a 1080x2400 window
     * gives 2.22, which is 0.44 from 16:9 and 0.89 from 4:3, so RATIO_16_9 is chosen. Rotation
     * comes from the preview view's display.
     */
    private fun previewUseCase(): Preview? = finderView?.run {
        with(windowManager.computeCurrentWindowMetrics(activity).bounds) {
            val aspectRatio = CameraXUtils.aspectRatio(width(), height())
            Preview.Builder()
                .setTargetAspectRatio(aspectRatio)
                .setTargetRotation(display.rotation)
                .build()
        }
    }

    private fun captureUseCase(): ImageCapture? = finderView?.run {
        with(windowManager.computeCurrentWindowMetrics(activity).bounds) {
            val aspectRatio = CameraXUtils.aspectRatio(width(), height())
            CameraXUtils.captureUseCase(aspectRatio, display.rotation)
        }
    }

    private fun analysisUseCase(): ImageAnalysis? = finderView?.run {
        with(windowManager.computeCurrentWindowMetrics(activity).bounds) {
            val aspectRatio = CameraXUtils.aspectRatio(width(), height())
            CameraXUtils.analysisUseCase(aspectRatio, display.rotation)
        }
    }

    /**
     * Suspends until the capture callback resumes it. It yields null when no capture use case is
     * bound or the capture fails, and otherwise the bitmap converted on backgroundExecutor.
     */
    suspend fun takePicture(): Bitmap? = suspendCoroutine { continuation ->
        val cameraUseCase = cameraUseCases[CAPTURE_USE_CASE] as? ImageCapture
        cameraUseCase?.takePicture(
            backgroundExecutor,
            object : ImageCapture.OnImageCapturedCallback() {
                override fun onCaptureSuccess(image: ImageProxy) {
                    continuation.resume(BitmapUtils.getBitmap(image))
                    // Closing after conversion frees the captured buffer; the conversion must not
                    // touch the image after this.
                    image.close()
                }

                override fun onError(exception: ImageCaptureException) = continuation.resume(null)
            }
        ) ?: continuation.resume(null)
    }

    /**
     * These keys of cameraUseCases identify which slot each use case occupies.
     */
    companion object {
        @Deprecated(message = "")
        private const val PREVIEW_USE_CASE = "PREVIEW_USE_CASE"

        @Deprecated(message = "")
        private const val CAPTURE_USE_CASE = "CAPTURE_USE_CASE"

        @Deprecated(message = "")
        private const val ANALYSIS_USE_CASE = "ANALYSIS_USE_CASE"
    }
}
