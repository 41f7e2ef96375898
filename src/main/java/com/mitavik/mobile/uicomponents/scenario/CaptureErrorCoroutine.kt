/*
 * Handles a failed data capture by stopping the scenario with the error's exception, returning the
 * phase to image capture, showing a failure message, then notifying any callback.
 */
package com.mitavik.mobile.uicomponents.scenario

import com.mitavik.mobile.uicomponents.internal.scenario.data.DataCaptureError

internal class CaptureErrorCoroutine(
    private val scenario: DataCaptureScenario,
    private val event: DataCaptureError
) {
    suspend fun run() {
        scenario.stopOnError(event.exception)

        scenario.state.phase = DataCaptureScenarioCaptureStatePhase.IMAGE_CAPTURE

        scenario.presenter.showResultMessage(successful = false)

        scenario.scenarioCallback?.onError(event.exception)
    }
}
