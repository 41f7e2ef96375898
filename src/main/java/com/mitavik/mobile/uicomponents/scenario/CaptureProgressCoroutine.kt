/*
 * Forwards a capture progress event to the presenter.
 */
package com.mitavik.mobile.uicomponents.scenario

import com.mitavik.mobile.uicomponents.internal.scenario.data.DataCaptureProgress

internal class CaptureProgressCoroutine(
    private val scenario: DataCaptureScenario,
    private val event: DataCaptureProgress
) {
    fun run() {
        // Scales event progress into the upper half of the bar, so 0 shows 0.5 and 1 shows 1.0.
        scenario.presenter.showProgress(0.5f + event.progress / 2, event.warning)
    }
}
