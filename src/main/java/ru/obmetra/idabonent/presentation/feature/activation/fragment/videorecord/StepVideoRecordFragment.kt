/*
 * Merges the current activation's recorded clips into one MP4 on an IO thread, records telemetry
 * about free space, source clips, network and merge time, then passes the file to
 * VideoRecordViewModel as a StartUpload action. onResume starts this once, after a one-second
 * delay, guarded by uploadStarted. onPause cancels the job, calls cancelUpload and clears the
 * flag, so the next resume starts the whole preparation again. View model states drive render,
 * which shows progress and, on Success, cleans up the session directory and moves the activity
 * forward. Error effects open a dialog whose retry re-runs preparation.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.videorecord

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.StatFs
import android.os.SystemClock
import android.util.Log
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.StepVideoRecordLayoutBinding
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.base.view.backstack.SimSellerBackStackContract
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim_seller.SimSellerActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim_seller.VideoPost
import ru.obmetra.idabonent.presentation.feature.activation.fragment.videorecord.flow.VideoRecordAction
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showAppUpdateDialog
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@ExperimentalCoroutinesApi
@FlowPreview
class StepVideoRecordFragment :
    BaseFragment(R.layout.step_video_record_layout),
    SimSellerBackStackContract {

    private val binding by viewBinding(StepVideoRecordLayoutBinding::bind)

    /**
     * Guards against starting preparation twice; set by onResume and the retry button, cleared on
     * pause, error effect, success and back press.
     */
    private var uploadStarted = false

    /**
     * Set only after a merge produced a non-empty file, just before StartUpload is dispatched.
     */
    private var lastPreparedFile: File? = null

    /**
     * First holds the delayed launch from onResume, then is replaced by the merge coroutine inside
     * prepareAndUpload, so onPause cancels whichever stage is running.
     */
    private var prepareJob: Job? = null

    /**
     * Resolved on first access from the hosting BaseActivity's scope; requireActivity throws if
     * that first access happens while detached.
     */
    private val viewModel: VideoRecordViewModel by lazy {
        (requireActivity() as BaseActivity)
            .scope
            .get<VideoRecordViewModel>()
    }

    override fun onResume() {
        super.onResume()
        if (!uploadStarted) {
            uploadStarted = true
            // Launched in the view lifecycle scope, so destroying the view also cancels the
            // pending start.
            prepareJob = viewLifecycleOwner.lifecycleScope.launch {
                delay(1000L) // небольшая задержка перед запуском подготовки
                prepareAndUpload()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (uploadStarted) {
            uploadStarted = false
            prepareJob?.cancel()
            // Clearing the flag before this means a later onResume rebuilds the file from the
            // clips rather than resuming a half-done step.
            viewModel.cancelUpload()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tlbVideoRecord.apply {
            paddingTopSystemWindowInsets()
            requireActivity().asBase().setSupportActionBar(this)
        }

        // Each emitted state is converted by VideoRecordState.from before rendering.
        viewModel.observableState.observe(viewLifecycleOwner) { render(VideoRecordState.from(it)) }

        // Effects are collected only while the view is at least STARTED; collection suspends
        // otherwise.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.effects.collect { eff ->
                when (eff) {
                    is VideoRecordEffect.ShowError -> {
                        // сбрасываем флаг запущенной загрузки
                        uploadStarted = false

                        // универсальный диалог с ручным ретраем
                        requireActivity().showAppUpdateDialog(
                            messageDescription = "Ошибка отправки видеозаписи",
                            acceptButtonText = "Повторить",
                            disallowButtonText = "Закрыть",
                            acceptActionClick = {
                                // ручной ретрай – только один запуск
                                if (uploadStarted.not()) {
                                    uploadStarted = true
                                    // Runs immediately, without the one-second delay, and redoes
                                    // the whole merge, not only the upload.
                                    prepareAndUpload()
                                }
                            },
                            rejectActionClick = {
                                // полный cancel
                                uploadStarted = false
                                viewModel.cancelUpload()
                                requireActivity().finish()
                            }
                        )

                        // The effect's message is wrapped in a RuntimeException so it is reported
                        // as an error.
                        VideoUploadCrashlyticsLogger.emitErrorTelemetry(
                            tag = "VideoRecordEffect.ShowError",
                            throwable = RuntimeException(eff.message)
                        )
                    }

                    is VideoRecordEffect.UploadSuccess -> Unit
                }
            }
        }
    }

    private fun render(state: VideoRecordState) = with(binding) {
        // Hidden first so every state except Uploading ends with the container hidden.
        mcvUploadContainer.isVisible = false
        tvStatus.text = when (state) {
            VideoRecordState.Idle -> "Готов к отправке"
            is VideoRecordState.Uploading -> ""
            VideoRecordState.Success -> "Отправлено"
            is VideoRecordState.Error -> "Ошибка отправки — автоповтор"
        }

        mcvRetry.isVisible = state is VideoRecordState.Error

        when (state) {
            is VideoRecordState.Uploading -> {
                mcvUploadContainer.visibility = View.VISIBLE
                // A negative progress means unknown: -1 gives an indeterminate bar at 0 and
                // "Подготовка…", while 37 gives a bar at 37 and "Загружено 37%".
                prbUpload.isIndeterminate = state.progress < 0
                prbUpload.progress = if (state.progress >= 0) state.progress else 0
                tvUploadPercent.text =
                    if (state.progress >= 0) "Загружено ${state.progress}%" else "Подготовка…"
            }

            // The order is step update, directory cleanup, flag reset, then actForward.
            VideoRecordState.Success -> {

                binding.mcvUploadContainer.isVisible = false
                binding.tvStatus.text = "Отправлено"

                val activity = requireActivity() as SimSellerActivity
                // With no activation the id falls back to "—", so the cleanup targets "records/—/".
                val activationId = activity.currentActivation?.id ?: "—"
                activity.currentActivation?.flow?.let {
                    VideoRecordingFlowExt.decActivationStep(it, activationId = activationId)
                }

                // Deletes through VideoPost the same directory prepareAndUpload built, so the
                // merged file and clips for this activation go too.
                VideoPost.cleanupSessionDir(File(requireActivity().filesDir, "records/${activationId}/"))

                uploadStarted = false
                activity.actForward()
            }

            else -> Unit
        }
    }

    /**
     * Always shows the container; true makes the bar indeterminate at 0 and hides the status,
     * false keeps the current bar value, shows "Загружено 0%" and the status again.
     */
    fun showPreparingUi(visible: Boolean) = with(binding) {
        mcvUploadContainer.visibility = View.VISIBLE
        prbUpload.isIndeterminate = visible
        prbUpload.progress = if (visible) 0 else prbUpload.progress
        tvUploadPercent.text = if (visible) "Подготовка видео…" else "Загружено 0%"
        tvStatus.isGone = visible
    }

    /**
     * With shouldInflate the merged file's bytes are repeated inflateFactor times, so 10 MB with
     * factor 3 becomes 30 MB; factor 0 writes an empty file and leads to the failure dialog. Both
     * defaults leave the file unchanged.
     */
    private fun prepareAndUpload(
        shouldInflate: Boolean = false,
        inflateFactor: Int = 1
    ) {
        val activity = requireActivity() as SimSellerActivity
        // Throws IllegalStateException in the caller, the delayed onResume coroutine or the retry
        // click, when no activation is set.
        val currentActivation =
            activity.currentActivation ?: error("Current activation is null")
        val activationId = currentActivation.id

        val flowOrNull = currentActivation.flow
        val videoRecordingFromFlow = flowOrNull?.videoRecording

        val sb = StringBuilder()
        sb.append("Активация: ").append(activationId).append('\n')

        // The three cases keep "off" apart from "not set" in the failure summary.
        val videoRecordingText = when (videoRecordingFromFlow) {
            true -> "включена"
            false -> "выключена"
            null -> "не задана"
        }
        sb.append("Видеофиксация : ").append(videoRecordingText).append('\n')

        // фиксируем телеметрию запуска
        VideoUploadCrashlyticsLogger.storeTelemetryData("activationId", activationId)
        VideoUploadCrashlyticsLogger.recordFlowVideoRecordingFlag(
            activationId,
            videoRecordingFromFlow
        )

        // The recorder's directory for the activation, so "42" gives "records/42/". The cleanup in
        // render must build the same path.
        val sessionDir = File(requireActivity().filesDir, "records/${activationId}/")
        // Created up front because StatFs and the clip listing below need an existing directory.
        sessionDir.mkdirs()

        // For activation "42" this is "record_42_merged.mp4".
        val outFile = File(sessionDir, "record_${activationId}_merged.mp4")

        val stat = StatFs(sessionDir.absolutePath)
        val freeBytes = stat.availableBytes
        VideoUploadCrashlyticsLogger.storeTelemetryData("freeSpaceBytes", freeBytes)
        // Integer division rounds down, so 1,610,612,736 bytes shows as 1536 МБ.
        sb.append("Свободно: ").append(freeBytes / (1024 * 1024)).append(" МБ").append('\n')

        // Counted before recoverPartials runs in the merge step, so the telemetry reflects clips
        // as found on entry.
        val src = VideoPost.listSourceClips(sessionDir)
        val srcCount = src.size
        val srcTotalBytes = src.fold(0L) { acc, f -> acc + f.length() }
        VideoUploadCrashlyticsLogger.storeTelemetryData("srcCount", srcCount)
        VideoUploadCrashlyticsLogger.storeTelemetryData("srcTotalBytes", srcTotalBytes)

        val connectivityManager =
            requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network capabilities is null and the whole network block, telemetry
        // included, is skipped.
        val capabilities =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        if (capabilities != null) {
            // Checks run in order, so a network that reports both Wi-Fi and cellular is logged as
            // WIFI.
            val netCategory = when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "CELLULAR"
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
                else -> "UNKNOWN"
            }
            // нулевая или отрицательная полоса считается неизвестной
            val downKbps = capabilities.linkDownstreamBandwidthKbps.takeIf { it > 0 }
            val upKbps = capabilities.linkUpstreamBandwidthKbps.takeIf { it > 0 }

            VideoUploadCrashlyticsLogger.storeTelemetryData("netType", netCategory)
            if (downKbps != null) {
                VideoUploadCrashlyticsLogger.storeTelemetryData("netDownKbps", downKbps)
            }
            if (upKbps != null) {
                VideoUploadCrashlyticsLogger.storeTelemetryData("netUpKbps", upKbps)
            }

            // Unknown speeds add nothing, giving lines such as "Сеть: WIFI, ↓20000 Кбит/с".
            val downStr = downKbps?.let { ", ↓$it Кбит/с" }.orEmpty()
            val upStr = upKbps?.let { ", ↑$it Кбит/с" }.orEmpty()
            sb.append("Сеть: ").append(netCategory).append(downStr).append(upStr).append('\n')
        }

        Log.d(TAG, "ENTER sessionId=$activationId dir=${sessionDir.absolutePath}")
        showPreparingUi(true)

        // Reassigned here so onPause cancels the merge itself, not only the initial delay.
        prepareJob = viewLifecycleOwner.lifecycleScope.launch {
            // Stays false if the merge throws, which forces the failure dialog even when an old
            // output exists.
            var concatOk = false
            val concatStart = SystemClock.elapsedRealtime()

            try {
                concatOk = withContext(Dispatchers.IO) {
                    // ensureActive checks stop the IO block between steps once the job is
                    // cancelled, including inside the deletion loop.
                    ensureActive()

                    // 0) Снести старые итоги (если вдруг остались)
                    sessionDir.listFiles { _, name ->
                        name.contains("_merged", true) && name != outFile.name
                    }?.forEach { f ->
                        ensureActive(); f.delete()
                    }
                    // A leftover "record_7_merged.mp4" would be gone by here while the current
                    // output name is kept.
                    ensureActive()

                    // 1) Восстановить частичные записи
                    VideoPost.recoverPartials(sessionDir)

                    // 2) Если исходников нет, а итоговый файл уже есть — склейка не нужна
                    val hasLegacyChunks =
                        VideoPost.listSourceClips(sessionDir).isNotEmpty()

                    // An existing non-empty output is reused only when no source clips remain;
                    // otherwise the clips are merged into outFile again.
                    val ok = if (!hasLegacyChunks && outFile.exists() && outFile.length() > 0L) {
                        true
                    } else {
                        VideoPost.concatToSingleMp4(sessionDir, outFile, 8)
                    }

                    if (ok && shouldInflate) {
                        // The whole file is read into memory and a buffer of size times factor is
                        // allocated.
                        val bytes = outFile.readBytes()
                        val padded = ByteArray(bytes.size * inflateFactor)
                        repeat(inflateFactor) { i ->
                            System.arraycopy(bytes, 0, padded, i * bytes.size, bytes.size)
                        }
                        outFile.writeBytes(padded)
                    }
                    ok
                }
            } catch (ce: CancellationException) {
                // корректно выходим из корутины
                throw ce
            } catch (e: Exception) {
                // Cancellation is rethrown above so it still ends the coroutine; other exceptions
                // are logged and their message stored.
                Log.e(TAG, "EXCEPTION in prepareAndUpload", e)
                VideoUploadCrashlyticsLogger.storeTelemetryData("concatError", e.message)
            }

            // Measured across the IO switch, so it covers deletion, recovery, merge and any
            // inflation.
            val concatDuration = SystemClock.elapsedRealtime() - concatStart
            VideoUploadCrashlyticsLogger.storeTelemetryData("concatDurationMs", concatDuration)
            sb.append("Склейка: ").append(concatDuration).append(" мс").append('\n')

            val outExists = outFile.exists()
            val outLen = outFile.length()
            VideoUploadCrashlyticsLogger.storeTelemetryData("outExists", outExists)
            VideoUploadCrashlyticsLogger.storeTelemetryData("outLenBytes", outLen)

            val outExistsText = if (outExists) "есть" else "нет"
            sb.append(
                "Итоговый файл: " + outExistsText + ", размер " +
                        (outLen / (1024 * 1024)) + " МБ"
            ).append('\n')

            // The view may be gone by now; the preparing UI is reset only when a view lifecycle
            // exists and is at least CREATED.
            val lifecycleOwner = viewLifecycleOwnerLiveData.value
            val lifecycle = lifecycleOwner?.lifecycle
            val atLeastCreated =
                lifecycle?.currentState?.isAtLeast(Lifecycle.State.CREATED) == true
            if (atLeastCreated) {
                showPreparingUi(false)
            }

            // All three must hold: a merge that reports success but leaves a 0-byte file still
            // shows the error dialog.
            if (concatOk && outExists && outLen > 0) {
                VideoUploadCrashlyticsLogger.emitSuccessTelemetry("prepare_success")
                lastPreparedFile = outFile
                // Upload progress then arrives as view model states handled by render.
                viewModel.dispatch(VideoRecordAction.StartUpload(outFile))
            } else {
                // текст ошибки складываем из sb
                requireActivity().showErrorDialog(
                    message = "Не удалось собрать видео для отправки.\n\n$sb",
                    actionName = "Закрыть",
                    actionClick = { requireActivity().finish() }
                )

                VideoUploadCrashlyticsLogger.emitErrorTelemetry(
                    "prepare_failed",
                    RuntimeException("Не удалось собрать видео для отправки")
                )
            }
        }
    }

    /**
     * Clears the flag and calls cancelUpload before finishing the activity, then returns false.
     */
    override fun onBackPressed(): Boolean {
        uploadStarted = false
        viewModel.cancelUpload()
        requireActivity().finish()
        return false
    }

    companion object {
        private const val TAG = "PrepareUpload"
    }
}
