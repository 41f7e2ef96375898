/*
 * Maps a detected angle into the camera preview's frame by adding the preview orientation and
 * normalizing, reading that orientation on every call.
 */
package com.mitavik.mobile.uicomponents.scenario

import com.mitavik.mobile.uicomponents.internal.scenario.data.converters.normalizeAngle

internal class OnImageCaptureFrameAngle(
    private val scenario: DataCaptureScenario
) : (Int) -> Int {

    override fun invoke(angle: Int): Int =
        scenario.getDependencies().camera.cameraPreviewInfo.orientation.let { previewOrientation ->
            normalizeAngle(angle + previewOrientation)
        }
}
