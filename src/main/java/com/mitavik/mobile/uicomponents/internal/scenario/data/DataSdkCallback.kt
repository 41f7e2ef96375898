/*
 * Turns per-frame callbacks from the text and data capture services into capture events: progress,
 * success, failure or error. Both onFrameProcessed overloads wrap their arguments in a
 * DataSdkCallbackResult and pass it to one shared decision routine. That routine reads state set
 * beforehand by storeFrames or addFrame: the frame count, the frame limit, the manual flag and the
 * last frame. A capture ends with one success or failure event, either when a sent result is
 * Stable or when the count reaches the limit. reset() then clears the last frame and the limit.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.data

import androidx.annotation.WorkerThread
import com.mitavik.mobile.rtr.DataCapture
import com.mitavik.mobile.rtr.IDataCaptureService
import com.mitavik.mobile.rtr.IRecognitionService
import com.mitavik.mobile.rtr.IRecognitionService.ResultStabilityStatus.Available
import com.mitavik.mobile.rtr.IRecognitionService.ResultStabilityStatus.NotReady
import com.mitavik.mobile.rtr.IRecognitionService.ResultStabilityStatus.Stable
import com.mitavik.mobile.rtr.IRecognitionService.ResultStabilityStatus.Tentative
import com.mitavik.mobile.rtr.IRecognitionService.ResultStabilityStatus.TentativelyStable
import com.mitavik.mobile.rtr.IRecognitionService.ResultStabilityStatus.Verified
import com.mitavik.mobile.rtr.ITextCaptureService
import com.mitavik.mobile.uicomponents.internal.scenario.data.converters.TEXT_DATA_SCHEME
import com.mitavik.mobile.uicomponents.internal.scenario.data.converters.getResultFromDataService
import com.mitavik.mobile.uicomponents.internal.scenario.data.converters.getResultFromTextService
import com.mitavik.mobile.uicomponents.internal.scenario.data.converters.toScenarioDataScheme
import com.mitavik.mobile.uicomponents.internal.utils.Logger
import java.nio.ByteBuffer

/**
 * The two timers receive the current time in milliseconds, and their results appear only in the
 * log line; captureEventListener receives every event this class produces.
 */
internal class DataSdkCallback(
    private val captureEventListener: (DataCaptureEvent) -> Unit,
    private val recognitionTimer: (Long) -> Float,
    private val totalTimer: (Long) -> Float
) :
        ITextCaptureService.Callback,
        IDataCaptureService.Callback {

    /**
     * Counts frames processed while enabled, starting again from zero on storeFrames or on
     * addFrame with index 0; reset() leaves it unchanged.
     */
    private var recognizedFrameCount = 0
    /**
     * Frame count at which capture is finalized; it is zero after reset(), which the count, always
     * at least 1 once incremented, can never equal.
     */
    private var frameLimit = 0

    /**
     * Lets Tentative results keep being sent after the second frame.
     */
    private var isManualCapture: Boolean = false

    /**
     * Frame attached to a success event; if it is null at finalization, a failure without a frame
     * is sent instead.
     */
    private var lastFrame: ByteBuffer? = null
    var isEnabled = true
        /**
         * Sets if recognition is enabled.
         *
         * IMPORTANT: Has to be called from SDK thread.
         */
        @WorkerThread set

    /**
     * A null line array becomes a null result, which is never sent but still counts toward the
     * frame limit.
     */
    override fun onFrameProcessed(
        textLines: Array<ITextCaptureService.TextLine>?,
        status: IRecognitionService.ResultStabilityStatus,
        warning: IRecognitionService.Warning?
    ) {
        onFrameProcessedCommon(textLines?.let { textLines -> DataSdkCallbackResultText(textLines) }, status, warning)
    }

    /**
     * A result is built only when both scheme and fields are non-null.
     */
    override fun onFrameProcessed(
        dataScheme: DataCapture.DataScheme?,
        dataFields: Array<DataCapture.DataField>?,
        status: IRecognitionService.ResultStabilityStatus,
        warning: IRecognitionService.Warning?
    ) {
        onFrameProcessedCommon(
            if (dataScheme != null && dataFields != null) DataSdkCallbackResultData(dataScheme, dataFields) else null,
            status,
            warning
        )
    }

    private fun onFrameProcessedCommon(
        result: DataSdkCallbackResult?,
        status: IRecognitionService.ResultStabilityStatus,
        warning: IRecognitionService.Warning?
    ) {
        // Disabled frames return before counting, so they never move toward the frame limit.
        if (!isEnabled) return
        recognizedFrameCount++

        val nowMillis = System.currentTimeMillis()

        Logger.i(
            TAG,
            ":DC: End Recognition: i: $recognizedFrameCount/$frameLimit" +
                    " recognition: ${recognitionTimer(nowMillis)}" +
                    " total ${totalTimer(nowMillis)}" +
                    " merger: $status"
        )
        val eventListener = captureEventListener
        // Both result kinds follow the same rule: empty gives false, NotReady gives false,
        // Tentative gives true only for frames 1 and 2 or in manual capture, and any other status
        // gives true. Example: in automatic capture, the third Tentative frame makes the count 3,
        // so the decision is no_progress and nothing is sent.
        val shouldSendResult = result?.let {
            val decision: String
            val shouldSendResult = when (result) {
                is DataSdkCallbackResultText -> {
                    val notEmpty = result.textLines.isNotEmpty()
                    if (!notEmpty) {
                        decision = "empty"
                        false
                    } else {
                        when (status) {
                            NotReady -> {
                                decision = "trash"
                                false
                            }

                            Tentative -> {
                                if (recognizedFrameCount < 3 || isManualCapture) {
                                    decision = "ok"
                                    true
                                } else {
                                    decision = "no_progress"
                                    false
                                }
                            }

                            else -> {
                                decision = "ok"
                                true
                            }
                        }
                    }
                }
                is DataSdkCallbackResultData -> {
                    val notEmpty = result.dataFields.isNotEmpty()
                    if (!notEmpty) {
                        decision = "empty"
                        false
                    } else {
                        when (status) {
                            NotReady -> {
                                decision = "trash"
                                false
                            }
                            Tentative -> {
                                if (recognizedFrameCount < 3 || isManualCapture) {
                                    decision = "ok"
                                    true
                                } else {
                                    decision = "no_progress"
                                    false
                                }
                            }
                            else -> {
                                decision = "ok"
                                true
                            }
                        }
                    }
                }
                else -> throw NoWhenBranchMatchedException()
            }
            Logger.i(TAG, ":DC: decision: $decision:")
            shouldSendResult
        } ?: false

        if (shouldSendResult) {
            // Each stability status maps to a fixed fraction, and the when has no else branch, so
            // every status is covered.
            val progress = when (status) {
                NotReady -> 0f
                Tentative -> 0.2f
                Verified -> 0.4f
                Available -> 0.6f
                TentativelyStable -> 0.95f
                Stable -> 1f
            }

            eventListener(DataCaptureProgress(progress, warning))

            // A sent result is finalized on Stable or on the last stored frame; with three stored
            // frames, the third accepted frame ends capture even if it is only Available.
            if (status == Stable || recognizedFrameCount == frameLimit) {
                val frame = lastFrame
                if (frame != null) {
                    val (scheme, dataFields) = when (result) {
                        is DataSdkCallbackResultText -> getResultFromTextService(result.textLines)
                        is DataSdkCallbackResultData -> getResultFromDataService(result.scheme, result.dataFields)
                        else -> throw NoWhenBranchMatchedException()
                    }
                    // Cleared before notifying, so frameLimit becomes zero and the limit check
                    // below cannot send a second event for this frame.
                    reset()
                    eventListener(DataCaptureSuccess(scheme, dataFields, frame))
                } else {
                    // With no stored frame, failure is reported with only the scheme; text results
                    // always use TEXT_DATA_SCHEME.
                    val scheme = when (result) {
                        is DataSdkCallbackResultText -> {
                            TEXT_DATA_SCHEME
                        }
                        is DataSdkCallbackResultData -> {
                            toScenarioDataScheme(result.scheme)
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                    reset()
                    eventListener(DataCaptureFailed(scheme, null))
                }
            }
        }

        // The limit was reached without finalizing above, for example because the last frame was
        // empty, NotReady or Tentative past frame 2. Failure is reported with the last frame,
        // which may be null; a null result falls back to the text scheme.
        if (recognizedFrameCount == frameLimit) {
            val scheme = when (result) {
                is DataSdkCallbackResultText -> {
                    TEXT_DATA_SCHEME
                }
                is DataSdkCallbackResultData -> {
                    toScenarioDataScheme(result.scheme)
                }
                else -> TEXT_DATA_SCHEME
            }
            val frame = lastFrame
            reset()
            eventListener(DataCaptureFailed(scheme, frame))
        }
    }

    override fun onError(exception: Exception) {
        captureEventListener(DataCaptureError(filterException(exception)))
    }

    override fun onRequestLatestFrame(frame: ByteArray) {
    }

    @WorkerThread
    fun reset() {
        lastFrame = null
        frameLimit = 0
    }

    /**
     * Frames arrive one at a time. Only index 0 starts a manual session by resetting the count and
     * taking the limit, and every call replaces lastFrame.
     */
    @WorkerThread
    fun addFrame(frame: ByteBuffer, currentFrameIndex: Int, frameLimit: Int) {
        if (currentFrameIndex == 0) {
            isManualCapture = true
            recognizedFrameCount = 0
            this.frameLimit = frameLimit
        }
        lastFrame = frame
    }

    /**
     * Starts a session from a batch: the limit equals the batch size and only the last frame is
     * kept. An empty batch leaves lastFrame null and the limit at zero.
     */
    @WorkerThread
    fun storeFrames(frames: Array<ByteBuffer>, isManualCapture: Boolean) {
        recognizedFrameCount = 0
        this.isManualCapture = isManualCapture
        lastFrame = if (frames.isEmpty()) null else frames.last()
        frameLimit = frames.size
    }

    companion object {
        private const val TAG = "DataSdkCallback"

        /**
         * Swaps the exception carrying the missing-fields message for one naming the profile
         * mismatch, keeping the original as cause; any other exception is returned unchanged.
         */
        fun filterException(exception: Exception): Exception {
            if (exception.message == "dataFields must not be null") {
                return Exception("No fields corresponding to the chosen profile.", exception)
            }
            return exception
        }
    }
}

/** Result of a processed frame: either text lines or data fields. */
internal abstract class DataSdkCallbackResult
