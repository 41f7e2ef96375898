/*
 * Waits one minute, then clears the scenario's timeout job reference and disables auto capture; if
 * cancelled during the delay, neither happens.
 */
package com.mitavik.mobile.uicomponents.scenario

import com.mitavik.mobile.uicomponents.internal.utils.Logger
import kotlinx.coroutines.delay

/**
 * Timeout for AutoCapture.
 */
internal class TimeoutTimer(private val scenario: DataCaptureScenario) {

    suspend fun run() {
        // one minute
        delay(60000L)
        Logger.i("DataCaptureScenario", ":DC: Timeout timed out:")
        scenario.timeoutJob = null
        scenario.autoCaptureEnabled = false
    }
}
