/*
 * Single click listener reused for the close and manual-capture buttons; the classId given at
 * construction fixes which presenter action every click triggers.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.data

import android.view.View

internal class CloseOrManualCaptureClickListener(
    private val presenter: DataCaptureViewPresenter,
    private val classId: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // 0: close button, otherwise manual capture
        when (classId) {
            0 -> presenter.onClose()
            else -> presenter.onManualCapture()
        }
    }
}
