/*
 * Builds a rounded camera control as a FrameLayout with one square ImageView pinned to the top
 * center. The frame's own background, inflated from the checkable-button shape, carries the fill
 * color. setColor recolors that background, and setImageResWithTint swaps the icon and tints it.
 * Subclasses can add further layers and override the image call.
 */
package com.mitavik.mobile.uicomponents.internal.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.mitavik.mobile.uicomponents.R

open class CameraControlButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val imageView: ImageView
    private val backgroundGradientDrawable: GradientDrawable

    init {
        setBackgroundResource(R.drawable.uic_ic_checkable_button)
        // The cast requires a GradientDrawable resource. mutate() stops setColor from changing
        // other views that use the same drawable.
        backgroundGradientDrawable = (background as GradientDrawable).also { it.mutate() }

        imageView = ImageView(context).also {
            // FIT_XY stretches the icon to fill the imageSize-by-imageSize box without keeping its
            // aspect ratio.
            it.scaleType = ImageView.ScaleType.FIT_XY
            val imageSize = resources.getDimensionPixelSize(R.dimen.uic_checkable_button_image_size)
            val layoutParams = LayoutParams(imageSize, imageSize)
            layoutParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            layoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.uic_checkable_button_image_top_margin)
            it.layoutParams = layoutParams
            addView(it)
        }
    }

    fun setColor(@ColorRes color: Int) {
        val colorInt = ContextCompat.getColor(context, color)
        backgroundGradientDrawable.setColor(colorInt)
    }

    open fun setImageResWithTint(@DrawableRes imageRes: Int, @ColorRes color: Int) {
        imageView.setImageResource(imageRes)
        // ColorStateList.valueOf applies one color in every state, so pressed or disabled states
        // do not change the tint.
        imageView.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, color))
    }
}
