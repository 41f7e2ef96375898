/*
 * Adds a checked-state overlay to the camera control button. The overlay is a full-size view at
 * child index 0, so it draws over the frame's own background but under the parent's image view.
 * setCheckedColor recolors the overlay's fill and stroke, and showEnabled toggles its visibility.
 */
package com.mitavik.mobile.uicomponents.internal.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.mitavik.mobile.uicomponents.R

class CameraCheckableButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CameraControlButton(context, attrs, defStyleAttr) {

    private val checkedView: View = View(context).also {
        it.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        it.setBackgroundResource(R.drawable.uic_ic_checkable_button)
        addView(it, 0)
    }

    /**
     * Needs checkedView's background to be set first. The resource must inflate to a
     * GradientDrawable, or construction throws ClassCastException. mutate() keeps recoloring on
     * this instance rather than on the shared drawable state.
     */
    private val checkedGradientDrawable: GradientDrawable = (checkedView.background as GradientDrawable).also { it.mutate() }

    fun setCheckedColor(@ColorRes color: Int) {
        val colorInt = ContextCompat.getColor(context, color)
        val strokeWidth = resources.getDimensionPixelSize(R.dimen.uic_checkable_button_stroke_checked)
        checkedGradientDrawable.setStroke(strokeWidth, colorInt)
        // The stroke uses the opaque color, and the fill uses the same RGB at alpha 0x7F (127 of
        // 255): 0xFF2196F3 gives a fill of 0x7F2196F3.
        checkedGradientDrawable.setColor(Color.argb(0x7F, Color.red(colorInt), Color.green(colorInt), Color.blue(colorInt)))
    }

    fun showEnabled(enabled: Boolean) {
        // INVISIBLE rather than GONE keeps the overlay's layout, so only its drawing changes.
        checkedView.visibility = if (enabled) View.VISIBLE else View.INVISIBLE
    }
}
