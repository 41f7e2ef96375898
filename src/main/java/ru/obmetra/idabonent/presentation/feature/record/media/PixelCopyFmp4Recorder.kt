/*
 * Records the activity's screen side by side with a front camera frame into a fragmented MP4 file.
 * start() launches an IO coroutine that sizes and configures a Surface-input encoder, then loops
 * at frameRate. In each pass the current grabber fills a bitmap, encodeCompositeFrame draws it
 * onto the encoder surface with the camera frame and a text overlay, and drainToMuxer moves
 * encoded samples into a FragmentedMp4Muxer. When the loop ends, normally or by exception,
 * finishMuxing flushes and releases everything and renames the .partial file to .m4v. stop() and
 * abortRecording() clear isRecording and cancel the job, and finishMuxing resets the encoder,
 * muxer, track and frame-counter state so the next session starts clean.
 */
package ru.obmetra.idabonent.presentation.feature.record.media

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import android.util.DisplayMetrics
import android.util.Log
import android.util.Range
import android.view.Surface
import android.view.View
import androidx.activity.ComponentActivity
import androidx.core.graphics.scale
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.util.UnstableApi
import androidx.media3.muxer.BufferInfo
import androidx.media3.muxer.FragmentedMp4Muxer
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.StateFlow
import ru.obmetra.idabonent.data.service.AbonentCrashlyticsService
import ru.obmetra.idabonent.domain.contract.recording.CaptureMode
import ru.obmetra.idabonent.presentation.feature.record.grabber.PixelCopyGrabber
import ru.obmetra.idabonent.presentation.feature.record.grabber.ScreenGrabber
import ru.obmetra.idabonent.presentation.feature.record.grabber.ViewDrawGrabber
import ru.obmetra.idabonent.presentation.feature.record.model.ServiceOverlayParam

/**
 * FragmentedMp4Muxer and media3 BufferInfo are unstable media3 API, so the class carries the
 * opt-in. One instance handles one recording at a time: isRecording makes a second start() a no-op
 * until stop() or abortRecording() clears it.
 */
@UnstableApi
class PixelCopyFmp4Recorder(
    private val activity: ComponentActivity,
    private val scope: CoroutineScope = activity.lifecycleScope,
    private val frameRate: Int = 8,
    private val iframeIntervalSec: Int = 1,
    private val bitrate: Int = 400_000,
    private var uiScale: Float = 0.2f,                 // доля ширины экрана
    initialMode: CaptureMode = CaptureMode.VIEW_DRAW,
    viewForViewDraw: View? = null,
    serviceOverlayParam: StateFlow<ServiceOverlayParam>,
) : DefaultLifecycleObserver {

    // Читается из IO-корутины записи, меняется через setCaptureMode — нужна видимость между потоками.
    @Volatile private var grabber: ScreenGrabber =
        if (initialMode == CaptureMode.PIXEL_COPY) PixelCopyGrabber(activity.window)
        else ViewDrawGrabber({ viewForViewDraw })

    /**
     * At 1.0 the scale() call in encodeCompositeFrame keeps the camera bitmap at its own size. At
     * 0.5 a 640x480 frame would be shrunk to 320x240 before it is stretched into the right half.
     */
    private val frontCameraQualityScale = 1.0f // Задайте необходимый масштаб

    // Кадр фронтальной камеры: задаётся извне, читается в encodeCompositeFrame (IO-корутина)
    @Volatile var frontBitmap: Bitmap? = null
    /**
     * start() reads activationId from the current value to name the output folder. Each frame
     * reads the value again, so replacing the flow changes the overlay from the next frame on.
     */
    @Volatile var serviceOverlayParam: StateFlow<ServiceOverlayParam> = serviceOverlayParam

    // Инициализируются в start()
    private lateinit var outputTmpFile: File
    /**
     * Both files share one millisecond timestamp. The job that uses them is launched only after
     * both are assigned.
     */
    private lateinit var outputFragFile: File

    /**
     * Set only after the encoder is configured, so drainToMuxer and finishMuxing see null while
     * setup is still running.
     */
    private var encoder: MediaCodec? = null
    private var inputSurface: Surface? = null
    private var muxer: FragmentedMp4Muxer? = null
    /**
     * Stays null until the first INFO_OUTPUT_FORMAT_CHANGED, and drainToMuxer drops any sample
     * that arrives before then.
     */
    private var trackToken: Int? = null     // ← возвращает addTrack
    private var formatSet = false
    /**
     * True only while finishMuxing drains, which makes dequeueOutputBuffer wait up to 10 ms
     * instead of polling.
     */
    private var finalDrain = false
    /**
     * Counts the samples written in this session and is the only source of their timestamps.
     */
    private var frameIndex = 0L

    /**
     * start() sets it before the job exists. The loop checks it on every pass, and
     * stop/abortRecording clear it to end the loop.
     */
    val isRecording = AtomicBoolean(false)
    private var job: Job? = null

    /**
     * The 58f size is only a starting value, because drawServiceOverlay replaces textSize with a
     * fitted size on every frame.
     */
    private val servicePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.YELLOW
        textSize = 58f
    }
    private val dateFmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    /**
     * These memoise the fitted font size, so the binary search runs again only when the canvas
     * size or the overlay lines change.
     */
    private var cachedKey: String? = null
    private var cachedSizePx: Float? = null

    init {
        activity.lifecycle.addObserver(this) // ✅ один раз
    }

    /**
     * The loop reads grabber on each pass, so the new mode applies from the next frame. A null
     * view still builds a ViewDrawGrabber whose provider returns null.
     */
    fun setCaptureMode(mode: CaptureMode, view: View? = null) {
        grabber = when (mode) {
            CaptureMode.PIXEL_COPY -> {
                PixelCopyGrabber(activity.window)
            }
            CaptureMode.VIEW_DRAW -> {
                ViewDrawGrabber({ view })
            }
        }
    }

    fun start() {
        if (isRecording.get()) return
        isRecording.set(true)
        Log.d("CameraCaptureSession", "${calculateUiScale()} calculateUiScale")
        // The constructor's uiScale is replaced by the value derived from the display on every
        // start.
        uiScale = calculateUiScale()

        // Recordings are grouped in a subfolder named after the activationId, created under
        // filesDir/records if missing.
        val dir = File(activity.filesDir, "records/${serviceOverlayParam.value.activationId}").apply { mkdirs() }
        val timestamp = System.currentTimeMillis()
        outputTmpFile = File(dir, "clip_$timestamp.partial")
        outputFragFile = File(dir, "clip_$timestamp.m4v")

        job = scope.launch(Dispatchers.IO) {

            val bufferInfo = MediaCodec.BufferInfo()

            val realW = activity.window.windowManager.let {
                val m = DisplayMetrics().apply { it.defaultDisplay.getRealMetrics(this) }
                m.widthPixels
            }
            val realH = activity.window.windowManager.let {
                val m = DisplayMetrics().apply { it.defaultDisplay.getRealMetrics(this) }
                m.heightPixels.toFloat()
            }

            // Уменьшенный экранный размер по uiScale, минимум 320
            val width = (realW * uiScale).toInt().coerceAtLeast(320)
            // Example: a 1080x2400 display gives a scale of 320/1080 ≈ 0.296, so width ≈ 320 and
            // height ≈ 711.
            val height = (realH * uiScale).toInt().coerceAtLeast(320)

            // Continuing the example, 320x711 becomes 640x711 when the width is doubled, then
            // 640x712 after the height is made even, before fitToEncoderCaps adjusts it.
            val (encW, encH) = run {
                // Окончательный размер для кодека: компоновка 50/50 → ширина в 2 раза
                val composedW = (width * 2).coerceAtLeast(320)
                val composedH = height.coerceAtLeast(320)

                // Делам чётные размеры (нужны для многих кодеков)
                val finalW = if (composedW % 2 == 0) composedW else composedW + 1
                val finalH = if (composedH % 2 == 0) composedH else composedH + 1

                // Подбираем поддерживаемые размеры под параметры кодека
                val fitted = fitToEncoderCaps("video/avc", finalW, finalH)
                val fittedW = fitted.first
                val fittedH = fitted.second

                // A failed check is only logged and reported. Recording still goes on with the
                // fitted size.
                if (!checkCodecSupport("video/avc", fittedW, fittedH)) {
                    Log.e("MediaCodec", "Размеры $fittedW x $fittedH не поддерживаются этим устройством для кодека AVC")
                    AbonentCrashlyticsService.recordException(
                        RuntimeException(),
                        mapOf("checkCodecSupport" to
                                "Размеры $fittedW x $fittedH не поддерживаются этим устройством для кодека AVC")
                        )
                }

                return@run fittedW to fittedH

            }

            // COLOR_FormatSurface makes the encoder take frames from the Surface created below.
            // CBR at the default 400 000 bit/s with a one-second key-frame interval keeps the
            // fragments evenly sized.
            val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, encW, encH).apply {
                    setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)
                    setInteger(MediaFormat.KEY_BIT_RATE, bitrate)
                    setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR)
                    setInteger(MediaFormat.KEY_FRAME_RATE, frameRate)
                    setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iframeIntervalSec)
                }

// 1. Создание кодека
            val encoder = run {
                var localEncoder: MediaCodec? = null
                // This first codec is used only to read its capabilities for the report below. It
                // is released before the working encoder is created.
                val codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
                val supportedColorFormats = codec.codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC)
                val videoCapabilities = supportedColorFormats.videoCapabilities

                // Проверка поддержки ширины и высоты
                val supportedWidths = videoCapabilities.supportedWidths
                val supportedHeights = videoCapabilities.supportedHeights
                if (!supportedWidths.contains(encW) || !supportedHeights.contains(encH)) {
                    Log.e("MediaCodec", "Поддерживаемые размеры кодеком " + MediaFormat.MIMETYPE_VIDEO_AVC + ": ширины: " + supportedWidths + ", высоты: " + supportedHeights + ". Переданные размеры: " + encW + " x " + encH)
                    AbonentCrashlyticsService.recordException(
                        RuntimeException(),
                        mapOf("codecInfo" to          "enc=${codec.codecInfo.name} " +
                                "align=${videoCapabilities.widthAlignment}x${videoCapabilities.heightAlignment} " +
                                "ranges=W${videoCapabilities.supportedWidths} H${videoCapabilities.supportedHeights} "+
                                "Переданные размеры: " + encW + " x " + encH)
                    )
                }
                codec.release()
                try {
                    // If AVC creation throws, an HEVC encoder is tried. If that fails too,
                    // localEncoder stays null.
                    localEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
                } catch (e: Exception) {
                    Log.e("MediaCodec", "Error creating codec for AVC, fallback to HEVC")
                    AbonentCrashlyticsService.recordException(
                        e, mapOf("text" to "MIMETYPE_VIDEO_AVC не поддерживается на этом устройстве")
                    )
                    try {
                        // Пробуем HEVC
                        localEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_HEVC)
                    } catch (inner: Exception) {
                        Log.e("MediaCodec", "Error creating fallback codec for HEVC")
                        AbonentCrashlyticsService.recordException(inner, mapOf("text" to "MIMETYPE_VIDEO_HEVC не поддерживается на этом устройстве"))
                    }
                }
                return@run localEncoder
            }


            // With a null encoder no input surface exists, so each frame returns early from
            // encodeCompositeFrame and drainToMuxer. The loop and the muxer still run.
            if (encoder != null) {
                try {
                    encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
                    inputSurface = encoder.createInputSurface()
                    encoder.start()
                } catch (e: Exception) {
                    val codecInfo = encoder.codecInfo
                    val supportedColorFormats = codecInfo?.getCapabilitiesForType("video/avc")

                    Log.e("MediaCodec", "Error configuring codec: ${e.message}")
                    AbonentCrashlyticsService.recordException(
                        e, mapOf("text" to "Ошибка при конфигурировании, поддерживаемые форматы: ${supportedColorFormats?.colorFormats?.joinToString()}")
                    )

                    // Пробуем первый из поддерживаемых colorFormats
                    val alternativeColorFormat  = supportedColorFormats
                        ?.colorFormats
                        ?.firstOrNull()
                    // reset() returns the codec to its uninitialized state, which a second
                    // configure() call needs after a failed one.
                    encoder.reset()
                    if (alternativeColorFormat  != null) {
                        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, alternativeColorFormat)
                        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
                        inputSurface = encoder.createInputSurface()
                        encoder.start()
                    } else {
                        // Если colorFormat не найден, пробуем по умолчанию (COLOR_FormatYUV420Planar)
                        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar)
                        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
                        inputSurface = encoder.createInputSurface()
                        encoder.start()
                    }
                }
            }
            // Publishing the local value makes it visible to drainToMuxer and finishMuxing.
            this@PixelCopyFmp4Recorder.encoder = encoder

            // Data is written to the .partial file and only renamed to .m4v in finishMuxing.
            val fos = FileOutputStream(outputTmpFile)
            muxer = FragmentedMp4Muxer.Builder(fos).build()

            // One bitmap at the uncomposed size is reused for every grab, so each frame allocates
            // nothing here.
            val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // At 8 fps this is 125 ms. It is a delay after the work rather than a fixed period, so
            // the real frame rate comes out lower when grabbing and encoding take time.
            val interval = (1_000f / frameRate).toLong()
            try {
                while (isActive && isRecording.get()) {
                    // Below RESUMED no frame is grabbed, but the loop keeps waiting so recording
                    // resumes without a restart.
                    val alive = activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
                    if (alive) {
                        val ok = grabber.grabInto(bmp)
                        if (ok) {
                            encodeCompositeFrame(bmp)
                            drainToMuxer(bufferInfo)
                        }
                        delay(interval)
                    } else delay(interval)
                }
            } catch (e: Throwable) {
                // Cancellation from stop() usually ends the loop here through delay().
                // NonCancellable lets withContext run in the already cancelled coroutine, and the
                // rethrow keeps the cancellation propagating.
                withContext(NonCancellable) { finishMuxing(bufferInfo) }
                throw e
            }

            // This is reached when the loop sees isRecording cleared without being cancelled.
            withContext(NonCancellable) { finishMuxing(bufferInfo) }
        }
    }

    /**
     * The order matters. End-of-stream goes first, then the last drain, then the encoder stops,
     * then the muxer closes, and the rename comes last so the .m4v name only ever points at a
     * closed file. Each step has its own runCatching, so one failing step does not skip the later
     * ones.
     */
    private fun finishMuxing(bufferInfo: MediaCodec.BufferInfo) {
        runCatching {
            // With a surface input, end-of-stream is signalled on the encoder instead of being
            // queued as an input buffer.
            encoder?.signalEndOfInputStream()
            // финальный слив
            finalDrain = true
            drainToMuxer(bufferInfo)
        }
        // This is reset outside the runCatching so that a failed drain does not leave the next
        // session in waiting mode.
        finalDrain = false

        runCatching {
            // закрываем encoder
            encoder?.stop()
            encoder?.release()
        }

        runCatching {
            // закрываем muxer
            muxer?.close()
        }

        muxer = null

        // Clearing these means the next recording session adds a new track from its own first
        // format-change event and starts its timestamps from zero.
        trackToken = null
        formatSet = false
        frameIndex = 0L

        // The surface is released after the encoder it feeds has stopped.
        inputSurface?.release()
        inputSurface = null

        runCatching {
            // если outputTmpFile ещё не переименован — переименуем
            if (outputTmpFile.exists()) {
                // Renaming is the last step, so an .m4v name appears only once its muxer has been
                // closed.
                outputTmpFile.renameTo(outputFragFile)
            }
        }
    }

    /** Останавливает запись и дожидается завершения корутины записи. */
    fun stop() {
        if (!isRecording.get()) return
        isRecording.set(false)
        // runBlocking holds the calling thread until the job, including finishMuxing, has
        // finished. Cancellation interrupts the pending delay() at once.
        runBlocking {
            job?.cancelAndJoin()
        }
        job = null
    }

    /** Останавливает запись, ожидая завершения корутины записи не дольше 2 с. */
    fun abortRecording() {
        if (!isRecording.get()) return
        isRecording.set(false)
        val timeoutMs = 2000L

        runBlocking {
            try {
                // The timeout bounds only the wait. Cancellation has already been requested, so
                // after a timeout the job may still be finishing in the background.
                withTimeout(timeoutMs) {
                    job?.cancelAndJoin()
                }
            } catch (ce: TimeoutCancellationException) {
                // Catching the timeout lets abortRecording return normally while the crash report
                // keeps a record of it.
                AbonentCrashlyticsService.recordException(ce, mapOf("text" to "withTimeout"))
            }
        }
        job = null
    }

    private fun encodeCompositeFrame(bitmap: Bitmap) {
        // Each lock/unlockCanvasAndPost pair submits exactly one frame to the encoder.
        val surface = inputSurface ?: return
        val canvas = try {
            // lockCanvas can throw, for example on a released surface, and then the frame is
            // skipped.
            surface.lockCanvas(null)
        } catch (e: Throwable) {
            return
        }
        try {
            // Black fills whatever the camera image leaves uncovered in the right half.
            canvas.drawColor(Color.BLACK)

            val halfWidth = canvas.width / 2f
            // The screen bitmap is stretched to the whole left half. With a 640x712 canvas a
            // 320x711 bitmap fills 320x712.
            canvas.drawBitmap(bitmap, null, RectF(0f, 0f, halfWidth, canvas.height.toFloat()), null)

            // Example: a 480x640 camera frame on a 640x712 canvas first gets 534x712. That is
            // wider than 320, so it is scaled by about 0.6 to 320x427 and placed at left 320, top
            // ≈ 143.
            frontBitmap?.let { cam ->
                // Масштабируем изображение фронтальной камеры в соответствии с коэффициентом
                val scaledCam = cam.scale(
                    (cam.width * frontCameraQualityScale).toInt(),
                    (cam.height * frontCameraQualityScale).toInt(),
                    false
                )

                // Вычисляем размеры и позицию масштабированного изображения
                val aspectRatio = scaledCam.width.toFloat() / scaledCam.height.toFloat()
                var newWidth = canvas.height * aspectRatio
                var newHeight = canvas.height.toFloat()

                // Если изображение выходит за пределы правой половины, пересчитываем размеры
                if (newWidth > canvas.width / 2f) {
                    val scaleFactor = (canvas.width / 2f) / newWidth
                    newWidth *= scaleFactor
                    newHeight *= scaleFactor
                }

                // Позиционируем изображение по центру правой половины экрана
                val left = (canvas.width / 2f) + (canvas.width / 2f - newWidth) / 2
                val top = (canvas.height - newHeight) / 2
                canvas.drawBitmap(scaledCam, null, RectF(left, top, left + newWidth, top + newHeight), null)
            }

            // Текущие дата и время подставляются в служебную подпись каждого кадра
            val param = serviceOverlayParam.value.copy(time = dateFmt.format(Date()))
            drawServiceOverlay(canvas, servicePaint, param)
        } finally {
            // Posting in finally releases the canvas lock even when drawing throws, so the next
            // lockCanvas can succeed.
            surface.unlockCanvasAndPost(canvas)
        }
    }

    fun drainToMuxer(bufferInfo: MediaCodec.BufferInfo) {
        // It returns without work before setup has finished, and after finishMuxing has cleared
        // the muxer.
        val enc = encoder ?: return
        val mux = muxer ?: return

        while (true) {
            // A timeout of 0 makes this a non-blocking poll. INFO_TRY_AGAIN_LATER ends the drain
            // until the next frame. The final drain waits instead and runs until end-of-stream.
            val outIdx = enc.dequeueOutputBuffer(bufferInfo, if (finalDrain) 10_000L else 0L)
            when (outIdx) {
                // In the final drain this falls through and the loop polls again, so it ends only
                // at an end-of-stream buffer or an exception.
                MediaCodec.INFO_TRY_AGAIN_LATER -> if (!finalDrain) return
                MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                    // Only the first format change creates a track. Later ones are ignored,
                    // because the muxer already holds its one video track.
                    if (!formatSet) {
                        val outFormat: MediaFormat = enc.outputFormat
                        val initData = mutableListOf<ByteArray>().apply {
                            outFormat.csdBytes("csd-0")?.let { add(it) }
                            outFormat.csdBytes("csd-1")?.let { add(it) }
                            outFormat.csdBytes("csd-2")?.let { add(it) }
                        }

                        // Missing size keys fall back to 0 instead of throwing.
                        val width = if (outFormat.containsKey(MediaFormat.KEY_WIDTH)) outFormat.getInteger(MediaFormat.KEY_WIDTH) else 0
                        val height = if (outFormat.containsKey(MediaFormat.KEY_HEIGHT)) outFormat.getInteger(MediaFormat.KEY_HEIGHT) else 0

                        val format = androidx.media3.common.Format.Builder()
                            .setSampleMimeType(MediaFormat.MIMETYPE_VIDEO_AVC)
                            .setWidth(width)
                            .setHeight(height)
                            .setFrameRate(frameRate.toFloat())
                            .setInitializationData(initData)
                            .build()

                        trackToken = mux.addTrack(format)  // token
                        formatSet = true
                    }
                }
                else -> {
                    if (outIdx >= 0) {
                        // обязательно проверяем null
                        val outBuf = enc.getOutputBuffer(outIdx)
                            ?: return
                        // Samples that arrive before a track exists, and empty buffers, are
                        // returned to the codec and dropped. An end-of-stream flag on one of them
                        // still ends the drain.
                        if (!formatSet || trackToken == null || bufferInfo.size <= 0) {
                            enc.releaseOutputBuffer(outIdx, false)
                            if ((bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) return
                            continue
                        }
                        if ((bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            // Initialization data already provided via csdBytes("csd-0"/"csd-1") above.
                            enc.releaseOutputBuffer(outIdx, false); continue
                        }
                        // аккуратно берём слайс под bufferInfo
                        outBuf.position(bufferInfo.offset)
                        outBuf.limit(bufferInfo.offset + bufferInfo.size)
                        val slice: ByteBuffer = outBuf.slice()

                        // PTS считается по номеру кадра, чтобы метки времени в файле шли монотонно.
                        val pts = 1_000_000L / frameRate * frameIndex++
                        bufferInfo.presentationTimeUs = pts
                        // The codec flags pass through unchanged, so key-frame and end-of-stream
                        // marks reach the muxer.
                        val sampleInfo = BufferInfo(pts, bufferInfo.size, bufferInfo.flags)

                        val ti = trackToken!!
                        muxer!!.writeSampleData(ti, slice, sampleInfo)

                        // The slice shares the codec's memory, so the buffer is returned only
                        // after writeSampleData has taken the data.
                        enc.releaseOutputBuffer(outIdx, false)

                        if ((bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            return
                        }
                    }
                }
            }
        }
    }

    // ───────────────────────────── Overlay ─────────────────────────────
    fun drawServiceOverlay(
        canvas: Canvas,
        servicePaint: Paint,
        param: ServiceOverlayParam
    ) {
        // An empty line list skips both the drawing and the font-size search.
        val lines = param.toLines()
        // Если строк нет — не рисуем и не считаем
        if (lines.isEmpty()) return

        // Подбор размера шрифта бинарным поиском, чтобы все строки уместились по ширине
        fun fit(lines: List<String>, maxWidthPx: Float): Float {
            // Twelve halvings of the 10–72 range narrow it to about 0.015 px. okSize is the
            // largest size tried that fits, or 10 if none does.
            var lo = 10f
            var hi = 72f
            var okSize = lo

            repeat(12) {
                val mid = (lo + hi) / 2f
                // This changes the shared paint. The fitted size is applied again after the
                // search.
                servicePaint.textSize = mid

                val fits = lines.all { s -> servicePaint.measureText(s) <= maxWidthPx }
                if (fits) {
                    okSize = mid
                    lo = mid
                } else hi = mid
            }
            return okSize
        }

        // Подпись рисуется в правой половине кадра
        val halfWidth = canvas.width / 2f
        // For a 640x712 canvas: halfWidth 320, margin 9.6, lineSpacing ≈ 14.2, and maxTextWidth
        // (320 − 19.2) × 0.9 ≈ 270.7.
        val margin = halfWidth * 0.03f
        val lineSpacing = canvas.height * 0.02f
        val maxTextWidth = (halfWidth - margin * 2) * 0.90f
        // Every frame gets new lines because the time text changes, so the hash changes each
        // second. A cached size is reused only within the same second.
        val cacheKey = "${canvas.width}x${canvas.height}:${lines.hashCode()}"

        // Получаем размер шрифта
        val sizePx = cachedSizePx.takeIf { cacheKey == cachedKey && it != null } ?: fit(lines, maxTextWidth).also {
            cachedKey = cacheKey; cachedSizePx = it
        }

        // Включаем сглаживание и применяем параметры шрифта
        servicePaint.textSize = sizePx
        servicePaint.textAlign = Paint.Align.LEFT
        servicePaint.isAntiAlias = true
        servicePaint.isLinearText = true

        // Считаем высоту блока строк и стартовую позицию с учётом descent/ascent и отступов.
        val fm = servicePaint.fontMetrics
        // Lines are spaced 10% wider than the font's ascent-to-descent height.
        val lineHeight = (fm.descent - fm.ascent) * 1.10f
        val blockHeight = lineHeight * lines.size
        // ascent is negative, so subtracting it moves the first baseline down by one ascent. The
        // block then ends lineSpacing above the bottom edge.
        var y = canvas.height - blockHeight - lineSpacing - fm.ascent

        // Рисуем строки построчно, начиная от левого края правой половины с отступом
        val x = halfWidth + margin
        for (l in lines) {
            canvas.drawText(l, x, y, servicePaint)
            y += lineHeight
        }
    }

    // ───────────────────────── Helpers ─────────────────────────
    // Масштаб UI: 320 px по ширине экрана, в пределах 0.2…1.0
    fun calculateUiScale(): Float {
        val displayMetrics = DisplayMetrics().apply {
            activity.window.windowManager.defaultDisplay.getRealMetrics(this)
        }
        val widthInPixels = displayMetrics.widthPixels
        // A 1600 px display gives 0.2, or 320 px. A 2000 px display also gets 0.2, which is 400
        // px, because 0.16 is below the floor.
        return maxOf(minOf(320f / widthInPixels, 1.0f), 0.2f)
    }

    /**
     * It returns true if any encoder on the device accepts this width and this height. The two
     * ranges are checked separately, not as a combined size.
     */
    fun checkCodecSupport(
        codecMimeType: String,
        width: Int,
        height: Int
    ): Boolean {
        // Используем MediaCodecList для получения списка доступных кодеков
        val codecList = MediaCodecList(MediaCodecList.ALL_CODECS)

        // Проходимся по кодекам, ищем подходящий по MIME типу
        for (codecInfo: MediaCodecInfo in codecList.codecInfos) {
            // Фильтруем только кодеры
            if (!codecInfo.isEncoder) continue

            // getCapabilitiesForType throws IllegalArgumentException for a codec that lacks the
            // MIME type. That codec is logged and skipped.
            try {
                // Проверяем поддержку по MIME-типу
                if (codecInfo.getCapabilitiesForType(codecMimeType) != null) {
                    // Получаем поддерживаемые размеры
                    val capabilities = codecInfo.getCapabilitiesForType(codecMimeType)
                    val videoCapabilities = capabilities.videoCapabilities
                    val supportedWidths = videoCapabilities.supportedWidths
                    val supportedHeights = videoCapabilities.supportedHeights

                    // Проверяем, поддерживает ли кодек указанный размер
                    if (supportedWidths.contains(width) && supportedHeights.contains(height)) {
                        return true // Кодек поддерживает переданные размеры
                    }
                }
            } catch (e: IllegalArgumentException) {
                Log.e("MediaCodec", "Ошибка получения возможностей для кодека $codecMimeType: ${e.message}")
            }
        }

        return false // Кодек не найден или не поддерживает размер
    }

    /**
     * This snaps a requested size to the default encoder's ranges and alignments. Example: 640x712
     * with an alignment of 16 gives a height of 712 − 8 = 704 and keeps the width at 640.
     */
    private fun fitToEncoderCaps(mime: String, w: Int, h: Int): Pair<Int, Int> {
        // The codec exists only to read its capabilities and is released in finally.
        val enc = MediaCodec.createEncoderByType(mime)
        try {
            val caps = enc.codecInfo.getCapabilitiesForType(mime).videoCapabilities

            // диапазоны высот и выравнивание высоты — независимы от ширины
            val hMin = caps.supportedHeights.lower
            val hMax = caps.supportedHeights.upper
            val hAlign = caps.heightAlignment
            val wAlign = caps.widthAlignment

            // 1) выбираем высоту в допустимом диапазоне и на hAlign
            var hh = h.coerceIn(hMin, hMax)
            if (hAlign > 1) hh -= (hh % hAlign)
            // гарантируем чётность (для многих аппаратных кодеков это важно)
            if (hh % 2 != 0) hh -= 1
            // Rounding down can make the height 0 or drop it below one alignment step, so it is
            // raised back to hAlign.
            hh = hh.coerceAtLeast(hAlign)

            // 2) теперь найдём ДОПУСТИМЫЙ диапазон ШИРИН для выбранной высоты
            //    (кодек публикует коррелированные ограничения — нельзя просто взять общие w/h);
            //    если высота не поддерживается — сдвигаемся вниз на hAlign
            var rng: Range<Int>? = null
            // getSupportedWidthsFor throws for heights the codec rejects. The search steps down by
            // hAlign until a width range is found or the height falls below hMin.
            while (hh >= hMin) {
                try { rng = caps.getSupportedWidthsFor(hh); break }
                catch (e: IllegalArgumentException) { hh -= hAlign }
            }
            if (rng == null) throw UnsupportedOperationException(
                "Ни одна высота не поддерживается кодеком $mime"
            )

            // The width is clamped to the range valid for the chosen height, then rounded down to
            // the alignment and to an even number.
            var ww = w.coerceIn(rng.lower, rng.upper)
            if (wAlign > 1) ww -= (ww % wAlign)
            if (ww % 2 != 0) ww -= 1

            return ww.coerceAtLeast(wAlign) to hh
        } finally {
            enc.release()
        }
    }

    /**
     * Copies the codec-specific data that the media3 Format takes as initialization data. A
     * missing key or buffer returns null, so the caller just leaves that entry out.
     */
    private fun MediaFormat.csdBytes(key: String): ByteArray? {
        if (!containsKey(key)) return null
        val b: ByteBuffer? = getByteBuffer(key)
        if (b == null) return null
        // duplicate() shares the bytes but has its own position. Reading from 0 up to the limit
        // leaves the format's buffer untouched.
        val bb = b.duplicate()
        bb.position(0)
        val arr = ByteArray(bb.remaining())
        bb.get(arr)
        return arr
    }

}
