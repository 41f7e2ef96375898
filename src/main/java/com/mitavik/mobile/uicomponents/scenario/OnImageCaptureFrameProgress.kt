/*
 * Shows frameNumber × 0.5 / 3 as progress; frame 2 gives about 0.333.
 */
package com.mitavik.mobile.uicomponents.scenario

internal suspend fun DataCaptureScenario.onImageCaptureFrameProgress(frameNumber: Int) {
    presenter.showProgress(
        (frameNumber * 0.5f) / 3, null
    )
}
