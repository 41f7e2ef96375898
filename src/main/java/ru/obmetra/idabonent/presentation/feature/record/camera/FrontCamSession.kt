/*
 * Binds the front camera through CameraX to a lifecycle owner, shows its preview in a TextureView
 * and pushes each analyzed frame as a Bitmap into a shared flow. start suspends until the view is
 * attached and the camera provider is ready, then binds a preview use case and an analysis use
 * case that runs on a single-thread executor. stop unbinds them, shuts the executor down and
 * clears the fields. A generation counter lets a stop that arrives while start is suspended keep
 * start from binding.
 */
package ru.obmetra.idabonent.presentation.feature.record.camera

import android.graphics.Bitmap
import android.view.Surface
import android.view.TextureView
import android.view.View
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.concurrent.futures.await
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class FrontCamSession(
    private val lifecycleOwner: LifecycleOwner,
    private val outFlow: MutableSharedFlow<Bitmap>
) {
    private var cameraProvider: ProcessCameraProvider? = null
    private var preview: Preview? = null
    private var analysis: ImageAnalysis? = null
    private var executor: ExecutorService? = null
    var isRunning = false
        private set
    /**
     * Bumped by every stop call; start snapshots it and abandons its work if the value changed
     * while it was suspended.
     */
    private var stopGeneration = 0

    suspend fun start(textureView: TextureView) {
        if (isRunning) return
        val generation = stopGeneration

        // Дожидаемся прикрепления View к окну
        if (!textureView.isAttachedToWindow) {
            // Has no timeout, so if the view is never attached, start stays suspended until its
            // coroutine is cancelled.
            suspendCancellableCoroutine { cont ->
                val listener = object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        textureView.removeOnAttachStateChangeListener(this)
                        cont.resume(Unit) { }
                    }

                    override fun onViewDetachedFromWindow(v: View) = Unit
                }
                textureView.addOnAttachStateChangeListener(listener)
            }
        }

        // Получаем провайдер
        val provider = ProcessCameraProvider.getInstance(textureView.context).await()
        // Rechecks after the await: another start may already be running, or stop may have moved
        // the counter, for example from snapshot 0 to 1, in which case nothing is bound.
        if (isRunning || generation != stopGeneration) return
        cameraProvider = provider
        executor = Executors.newSingleThreadExecutor()

        // Preview
        val exec = executor!!
        val previewUseCase = Preview.Builder()
            .setTargetRotation(textureView.display.rotation)
            .build()
            .also {
                // Отдаём камере Surface поверх SurfaceTexture из TextureView
                it.setSurfaceProvider { request ->
                    val texture = textureView.surfaceTexture
                    // The SurfaceTexture is null until the TextureView's surface exists, so the
                    // request is declined instead of waiting for it.
                    if (texture == null) {
                        request.willNotProvideSurface()
                        return@setSurfaceProvider
                    }
                    texture.setDefaultBufferSize(request.resolution.width, request.resolution.height)
                    val surface = Surface(texture)
                    // The Surface is released once the camera reports it is finished with it.
                    request.provideSurface(surface, exec) { surface.release() }
                }
            }

        preview = previewUseCase

        // Analysis (только последний кадр)
        analysis = ImageAnalysis.Builder()
            .setTargetRotation(textureView.display.rotation)
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()

        // Анализатор крутится в отдельном потоке executor
        analysis!!.setAnalyzer(executor!!) { frame ->
            // Преобразуем в Bitmap и отправляем в поток
            try {
                // tryEmit never suspends, so when the flow's buffer is full this frame's Bitmap is
                // dropped.
                outFlow.tryEmit(frame.toBitmap())
            } finally {
                // Closing each frame lets the analyzer receive the next one.
                frame.close()
            }
        }

        // Биндим фронталку
        val selector = CameraSelector.Builder()
            .requireLensFacing(CameraSelector.LENS_FACING_FRONT)
            .build()

        // Clears every use case bound on the provider, not only this session's.
        provider.unbindAll()
        provider.bindToLifecycle(
            lifecycleOwner,
            selector,
            previewUseCase, analysis!!
        )

        isRunning = true
    }

    /**
     * Bumps the counter even when not running, so it also cancels a start still waiting on the
     * view or the provider.
     */
    fun stop() {
        stopGeneration++
        if (!isRunning) return
        cameraProvider?.unbindAll()
        // Гасим исполнитель
        executor?.shutdown()
        cameraProvider = null
        preview = null
        analysis = null
        executor = null
        isRunning = false
    }
}
