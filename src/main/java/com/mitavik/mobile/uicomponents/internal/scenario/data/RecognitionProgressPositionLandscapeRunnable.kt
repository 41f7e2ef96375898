/*
 * Positions the recognition text and progress mark for landscape from measured sizes, so it must
 * run after layout. It returns silently without dependencies or context.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.data

import android.widget.TextView
import com.mitavik.mobile.uicomponents.R

internal class RecognitionProgressPositionLandscapeRunnable(
    private val presenter: DataCaptureViewPresenter,
    private val textView: TextView
) : Runnable {

    override fun run() {
        val dependencies = presenter.dependencies ?: return
        val context = dependencies.context ?: return
        val textWidth = textView.measuredWidth
        val height = textView.measuredHeight

        // Example: overlay 100px, margin 10px and height 20 give translation 80; width 60 gives
        // distance 30, so translationX is -50.
        val translation = context.resources.getDimension(R.dimen.uic_dc_bottom_overlay_height) -
                context.resources.getDimension(R.dimen.uic_dc_recognition_text_margin) -
                height / 2f
        val recognitionTextDistance = (textWidth / 2f)

        textView.translationX = -(translation - recognitionTextDistance)
        textView.alpha = 1f

        presenter.recognitionProgressMark?.let {
            it.translationX = -translation + 4 * context.resources.displayMetrics.density
            it.translationY = recognitionTextDistance + 12 * context.resources.displayMetrics.density
        }
    }
}
