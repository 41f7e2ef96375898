/*
 * One click listener for two buttons, chosen by classId: 0 turns the flashlight off and opens the
 * gallery picker, and any other value starts or stops capture by the capture button's state.
 * cameraSettings must match the branch, otherwise the cast throws ClassCastException.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.data

import android.view.View
import com.mitavik.mobile.uicomponents.CaptureView
import com.mitavik.mobile.uicomponents.internal.ui.widget.StateCaptureButton

internal class GalleryOrCaptureButtonClickListener(
    private val presenter: DataCaptureViewPresenter,
    private val cameraSettings: Any,
    private val classId: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // 0: gallery button with camera settings, otherwise capture button
        when (classId) {
            0 -> {
                presenter.setFlashlightEnabled(cameraSettings as CaptureView.CameraSettings, false)
                presenter.pickImageFromGalleryDelegate()
            }
            else -> {
                // Set on every capture click, even when the state is neither START nor STOP and
                // nothing else happens.
                presenter.shouldAnimateManualCapture = true
                when ((cameraSettings as StateCaptureButton).state) {
                    StateCaptureButton.State.START -> presenter.onStart()
                    StateCaptureButton.State.STOP -> presenter.onStop()
                    else -> {
                    }
                }
            }
        }
    }
}
