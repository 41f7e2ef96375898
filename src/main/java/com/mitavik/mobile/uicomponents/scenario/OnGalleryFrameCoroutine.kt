/*
 * Coroutine body that resets the presenter's progress to 0.0 with a null second argument, ignoring
 * the scope.
 */
package com.mitavik.mobile.uicomponents.scenario

import kotlinx.coroutines.CoroutineScope

private class OnGalleryFrameCoroutine(
    private val scenario: DataCaptureScenario
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scenario.presenter.showProgress(0.0f, null)
    }
}
