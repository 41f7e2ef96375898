/*
 * Drives a video upload screen: a StartUpload action becomes a stream of VideoRecordChange values.
 * VideoRecordReducer folds those changes into view states posted to stateLiveData, while one-off
 * success and error events go out on a separate effects flow. An upload sends loading and progress
 * changes first. On success it waits a second, re-reads the activation and, once the card no
 * longer needs a video record, confirms the signature and completes the step. Attempts, duration,
 * errors and user cancellation are written to VideoUploadCrashlyticsLogger, and the current upload
 * job is kept in a field so cancelUpload can stop it.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.videorecord

import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.scan
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmVideoRecordUseCase
import ru.obmetra.idabonent.domain.contract.usecase.FakeConfirmUserSignatureInteractor
import ru.obmetra.idabonent.domain.contract.usecase.GetActivationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.activation.card.CardStateModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmVideoRecordParam
import ru.obmetra.idabonent.domain.usecase.activation.param.FakeUserSignatureParam
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.presentation.feature.activation.fragment.videorecord.flow.VideoRecordAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.videorecord.flow.VideoRecordChange
import ru.obmetra.idabonent.presentation.feature.activation.fragment.videorecord.flow.VideoRecordReducer
import ru.obmetra.idabonent.presentation.feature.activation.fragment.videorecord.flow.VideoRecordViewState

@FlowPreview
@ExperimentalCoroutinesApi
class VideoRecordViewModel(
    private val confirmUserSignatureUseCase: FakeConfirmUserSignatureInteractor,
    private val stepUseCase: StepUseCase,
    private val getActivationUseCase: GetActivationUseCase,
    private val confirmVideoRecordUseCase: ConfirmVideoRecordUseCase
) : DtkBaseViewModel<VideoRecordAction, VideoRecordViewState>() {
    private val reducer = VideoRecordReducer()
    /**
     * Buffers one event so tryEmit from the upload callbacks can succeed without suspending while
     * a collector is busy; with no subscriber the event is dropped, since there is no replay.
     */
    private val _effects = MutableSharedFlow<VideoRecordEffect>(extraBufferCapacity = 1)
    val effects: SharedFlow<VideoRecordEffect> = _effects

    /**
     * Job of the most recent upload pipeline; each StartUpload overwrites it, and both
     * cancelUpload and the callbackFlow's awaitClose cancel through it.
     */
    private var uploadJob: Job? = null
    /**
     * Counts uploads started over this view model's lifetime and is never reset, so the second
     * upload logs attempt 2.
     */
    private var uploadAttempt = 0

    /**
     * Starts a new pipeline on each call; only StartUpload produces changes, and any other action
     * yields an empty flow. The scan begins from VideoRecordViewState(true), states whose isIdle
     * is true are dropped, and repeated equal states are posted only once.
     */
    override fun bind(action: VideoRecordAction) {
        merge(
            flowOf(action)
                .filterIsInstance<VideoRecordAction.StartUpload>()
                .flatMapConcat { buildFlowUpload(it) }
        ).scan(VideoRecordViewState(true)) { state: VideoRecordViewState, change: VideoRecordChange ->
            reducer.invoke(state, change)
        }.filter { it.isIdle.not() }
            .distinctUntilChanged()
            .onEach { stateLiveData.value = it }
            .launchIn(viewModelScope)
    }

    /**
     * Bridges the upload into a flow of changes: LoadingChange first, then progress, success and
     * follow-up changes pushed through trySend from an inner pipeline launched in viewModelScope.
     */
    private fun buildFlowUpload(
        uploadAction: VideoRecordAction.StartUpload
    ): Flow<VideoRecordChange> = callbackFlow {
        uploadAttempt++
        val startElapsedMs = SystemClock.elapsedRealtime()
        VideoUploadCrashlyticsLogger.storeTelemetryData("attempt", uploadAttempt)
        trySend(VideoRecordChange.LoadingChange)

        // Progress callbacks send ProgressChange straight into this flow's channel, so they can
        // interleave with changes coming from the pipeline below.
        uploadJob = confirmVideoRecordUseCase.execute(
            ConfirmVideoRecordParam(uploadAction.file) { progressPercent ->
                trySend(VideoRecordChange.ProgressChange(progressPercent))
            }
        ).onEach {
            // Duration is measured on the monotonic elapsed clock: an upload started at 10_000 ms
            // that succeeds at 14_500 ms logs 4_500.
            VideoUploadCrashlyticsLogger.storeTelemetryData(
                "uploadDurationMs",
                SystemClock.elapsedRealtime() - startElapsedMs
            )
            VideoUploadCrashlyticsLogger.emitSuccessTelemetry("upload_success")
            trySend(VideoRecordChange.SuccessChange)
            // SuccessChange and the UploadSuccess effect go out for each value the upload emits,
            // before the activation is re-read.
            _effects.tryEmit(VideoRecordEffect.UploadSuccess)
        }.flatMapConcat {
            // Give the backend a moment before re-reading the activation state
            flow {
                delay(1_000L)
                emitAll(getActivationUseCase.execute())
            }.flatMapConcat { activation ->
                if (activation.typeCardState != CardStateModel.STATE_NEED_VIDEO_RECORD) {
                    // The card has left the video-record state, so the step is finished.
                    completeStep(activation)
                } else {
                    // The card still needs a video record, so the screen goes back to loading
                    // instead of finishing.
                    flowOf(VideoRecordChange.LoadingChange)
                }
            }
        }.catch { error ->
            val throwable = when (error) {
                is ResponseException -> error.throwable ?: error.cause ?: error
                else -> error
            }
            // The message prefers the server display text of a ResponseException, then the
            // exception's own message, then a fixed fallback; an IOException with message timeout
            // would show timeout.
            val errorMessage = (error as? ResponseException)?.model?.displayErrorMessage
                ?: error.message
                ?: "Ошибка загрузки"
            VideoUploadCrashlyticsLogger.storeTelemetryData("errorMessage", errorMessage)
            // Only the first 800 characters of the stack trace are stored.
            VideoUploadCrashlyticsLogger.storeTelemetryData("stack", error.stackTraceToString().take(800))
            VideoUploadCrashlyticsLogger.emitErrorTelemetry("upload_failed", error)
            // The telemetry above is written even for cancellation, but a cancelled upload,
            // checked on the unwrapped cause, shows no error state or effect.
            if (throwable is CancellationException) return@catch
            trySend(VideoRecordChange.ErrorChange(errorMessage))
            _effects.tryEmit(VideoRecordEffect.ShowError(errorMessage))
        }.onEach { change ->
            trySend(change)
        }.launchIn(viewModelScope)
        // When the collector of this flow goes away, for example when the bind pipeline is
        // cancelled with viewModelScope, the upload job is cancelled too.
        awaitClose { uploadJob?.cancel() }
    }

    /**
     * Logs the cancellation as error telemetry, then cancels the current upload job and clears the
     * field; with no upload running it only writes the telemetry.
     */
    fun cancelUpload() {
        VideoUploadCrashlyticsLogger.storeTelemetryData("cancelledByUser", true)
        VideoUploadCrashlyticsLogger.emitErrorTelemetry("upload_cancelled")
        uploadJob?.cancel()
        uploadJob = null
    }

    /**
     * Confirms the signature for the activation, then completes the video-record step with the
     * result; each completed step emits SuccessChange.
     */
    private fun completeStep(model: ActivationModel): Flow<VideoRecordChange> {
        // Payment is skipped exactly when the activation flow has the payment screen disabled.
        val skipPayment = model.flow.isEnabledPaymentScreen.not()
        return (confirmUserSignatureUseCase
            .execute(FakeUserSignatureParam(model, skipPayment))
            .flatMapConcat { activation ->
                stepUseCase.completeStep(BaseStepOutData.VideoRecordOutData(activation))
            }
            .map { VideoRecordChange.SuccessChange } as Flow<VideoRecordChange>)
            .catch { error ->
                if (error is ResponseException) {
                    // A ResponseException shows the server display message. Any other error,
                    // except cancellation, shows its own message or a fixed fallback text.
                    emit(VideoRecordChange.ErrorChange(error.model.displayErrorMessage))
                } else if (error !is CancellationException) {
                    emit(VideoRecordChange.ErrorChange(error.message ?: "Ошибка загрузки"))
                }
            }
    }
}
