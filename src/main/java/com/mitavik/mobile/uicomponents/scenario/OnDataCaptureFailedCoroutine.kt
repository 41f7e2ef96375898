/*
 * Coroutine body that unlocks the presenter's UI when run, ignoring the scope it receives.
 */
package com.mitavik.mobile.uicomponents.scenario

import kotlinx.coroutines.CoroutineScope

private class OnDataCaptureFailedCoroutine(
    private val scenario: DataCaptureScenario
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Unlock UI
        scenario.presenter.setUiLocked(false)
    }
}
