/*
 * Finishes a successful capture by resetting the phase and stopping without unsubscribing. It then
 * fills the progress bar, unlocks the UI and reports the result to any callback.
 */
package com.mitavik.mobile.uicomponents.scenario

import kotlinx.coroutines.delay

internal class CaptureSuccessCoroutine(
    private val scenario: DataCaptureScenario,
    private val result: DataCaptureScenario.Result
) {
    suspend fun run() {
        scenario.state.phase = DataCaptureScenarioCaptureStatePhase.IMAGE_CAPTURE

        scenario.stopInternal(unsubscribe = false)

        scenario.presenter.showProgress(1f, null)

        // The wait lets the progress animation finish before the captured-data result is shown.
        delay(scenario.presenter.progressAnimationFinishDuration)

        scenario.presenter.onDataCaptured()

        scenario.presenter.showResultMessage(successful = true)

        scenario.presenter.setUiLocked(false)

        scenario.scenarioCallback?.onDataCaptured(result)
    }
}
