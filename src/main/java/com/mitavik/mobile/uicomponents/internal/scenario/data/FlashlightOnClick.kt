/*
 * Click handler that toggles the flashlight by passing the negation of
 * cameraSettings.isFlashlightEnabled to the presenter.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.data

import android.view.View
import com.mitavik.mobile.uicomponents.CaptureView

internal class FlashlightOnClick(
    private val presenter: DataCaptureViewPresenter,
    private val cameraSettings: CaptureView.CameraSettings
) : (View) -> Unit {

    override fun invoke(view: View) {
        presenter.setFlashlightEnabled(cameraSettings, !cameraSettings.isFlashlightEnabled)
    }
}
