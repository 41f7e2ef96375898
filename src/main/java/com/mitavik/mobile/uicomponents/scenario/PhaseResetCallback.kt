package com.mitavik.mobile.uicomponents.scenario

import com.mitavik.mobile.uicomponents.scenario.DataCaptureScenarioCaptureStatePhase as Phase

/**
 * Callback that resets [Phase] to image capture and disables auto capture when called with false.
 */
internal class PhaseResetCallback(private val scenario: DataCaptureScenario) : (Boolean) -> Unit {
    override operator fun invoke(value: Boolean) {
        // A true value leaves both the phase and auto capture unchanged.
        if (!value) {
            scenario.state.phase = Phase.IMAGE_CAPTURE
            scenario.autoCaptureEnabled = false
        }
    }
}
