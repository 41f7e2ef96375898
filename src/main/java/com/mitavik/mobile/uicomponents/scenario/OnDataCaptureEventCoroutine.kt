/*
 * Handles one data capture event for a scenario by branching on the event's subtype. An event is
 * dropped unless the scenario is running and has both a session and an image capture profile.
 * Error and progress events do their UI work on the main dispatcher. Success and failure events
 * read the session's text orientation result to decide what happens next: check the orientation,
 * keep the result as pending, restart capture, or report the failure.
 */
package com.mitavik.mobile.uicomponents.scenario

import android.util.Size

import com.mitavik.mobile.uicomponents.internal.scenario.data.DataCaptureError
import com.mitavik.mobile.uicomponents.internal.scenario.data.DataCaptureEvent
import com.mitavik.mobile.uicomponents.internal.scenario.data.DataCaptureFailed
import com.mitavik.mobile.uicomponents.internal.scenario.data.DataCaptureProgress
import com.mitavik.mobile.uicomponents.internal.scenario.data.DataCaptureSuccess
import com.mitavik.mobile.uicomponents.internal.scenario.data.converters.shift
import com.mitavik.mobile.uicomponents.internal.utils.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class OnDataCaptureEventCoroutine(
    internal val scenario: DataCaptureScenario,
    private val event: DataCaptureEvent
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Events that arrive after the scenario has left the running state are ignored.
        if (scenario.state.state != DataCaptureScenarioCaptureStateState.RUNNING) return
        // A missing session or image capture profile also ends handling without any effect.
        val session = scenario.session ?: return
        val textOrientation = session.textOrientation
        val imageCaptureProfile = scenario.imageCaptureProfile ?: return

        when (event) {
            is DataCaptureError -> {
                Logger.i("DataCaptureScenario", ":DC: Error: ${scenario.timeElapsed(session.imageCapturedTimestamp)}")
                // With no frame saver there is no frame to save; otherwise the frame is completed
                // with the data size, the current orientation result and the area of interest.
                val frame = session.frameSaver?.complete(
                    Size(session.dataWidth, session.dataHeight),
                    textOrientation.get(), session.dataAreaOfInterest
                )
                if (frame != null) {
                    // Saving runs on the main thread, with no re-dispatch when the caller is
                    // already there.
                    withContext(Dispatchers.Main.immediate) {
                        SaveFramesCoroutine(this@OnDataCaptureEventCoroutine, frame).run() }
                }
                // Frames are released and the session cleared before the error is reported, so
                // onCaptureError runs with no session on the scenario.
                scenario.releaseFrames(session)
                scenario.clearSession()

                scenario.onCaptureError(event)
            }
            is DataCaptureProgress -> {
                withContext(Dispatchers.Main.immediate) {
                    CaptureProgressCoroutine(scenario, event).run() }
            }
            is DataCaptureSuccess -> with(event) {
                // The data callback is disabled and the callback marked captured before the result
                // is processed.
                session.dataCallback?.isEnabled = false
                session.callback?.setCaptured(true)
                val frame = frame
                val scheme = scheme
                val fields = fields
                // Fields are offset by the session's data area of interest before being passed on.
                fields.shift(session.dataAreaOfInterest)
                val textOrientationResult = textOrientation.get()

                // A result of -2 is checked as orientation 0, with a DeferredBuildResult that
                // holds the frame, scheme and fields.
                if (textOrientationResult == -2) {
                    scenario.checkTextOrientation(
                        0,
                        session,
                        imageCaptureProfile,
                        DeferredBuildResult(
                            this@OnDataCaptureEventCoroutine, session, imageCaptureProfile,
                            frame, scheme, fields
                        )
                    )
                } else {
                    // Any other value, including every non-negative orientation, is checked as it
                    // stands.
                    when (textOrientationResult) {
                        // Keep the result until the text orientation is known
                        -1 ->
                            session.pendingCaptureResult = DataCaptureScenarioSessionPendingResult(frame, scheme, fields)
                        else -> scenario.checkTextOrientation(
                            textOrientationResult,
                            session,
                            imageCaptureProfile,
                            DeferredBuildResult(
                                this@OnDataCaptureEventCoroutine, session, imageCaptureProfile,
                                frame, scheme, fields
                            )
                        )
                    }
                }
            }
            is DataCaptureFailed -> {
                val captureState = scenario.state.phase
                // The orientation only affects handling during the data capture and manual capture
                // phases.
                if (captureState == DataCaptureScenarioCaptureStatePhase.DATA_CAPTURE ||
                    captureState == DataCaptureScenarioCaptureStatePhase.MANUAL_CAPTURE) {
                    val textOrientationResult = textOrientation.get()
                    // Example: a result of 2 with an expected orientation of 0 restarts capture
                    // with 2. A result equal to the expected one, or -2, leads to a failure
                    // report, and -1 keeps the failure as pending.
                    if (textOrientationResult >= 0 && textOrientationResult != session.expectedTextOrientation) {
                        scenario.restartDataCapture(session, textOrientationResult)
                    } else {
                        when (textOrientationResult) {
                            -1 ->
                                session.pendingCaptureResult = event
                            else -> scenario.onDataCaptureFailed(
                                event, captureState, session, imageCaptureProfile
                            )
                        }
                    }
                } else {
                    // Outside those two phases, the failure is reported without reading the
                    // orientation.
                    scenario.onDataCaptureFailed(
                        event, captureState, session, imageCaptureProfile
                    )
                }
            }
        }
    }
}
