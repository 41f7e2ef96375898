/*
 * Animates a captured page from filling the container into the target button. A full-size
 * ImageView is added on top, then scaled and moved so its center lands on the target's center. The
 * listener passed in clears the overlay when the animation ends.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.multipage

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * Shows a just captured page shrinking into the page viewer button.
 */
internal object PreviewAnimation {
    private const val DURATION_MS = 400L

    fun startAnimation(context: Context, container: ViewGroup, target: View, bitmap: Bitmap) {
        val bitmapView = ImageView(context).apply {
            setImageBitmap(bitmap)
            scaleType = ImageView.ScaleType.FIT_CENTER
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        container.addView(bitmapView)
        val containerLocation = IntArray(2).also { container.getLocationInWindow(it) }
        val targetLocation = IntArray(2).also { target.getLocationInWindow(it) }
        // Target center in container coordinates, from the window positions. For example, a target
        // at window x 500 with width 100, in a container at x 20, gives 500 - 20 + 50 = 530.
        val targetCenterX = targetLocation[0] - containerLocation[0] + target.width / 2f
        val targetCenterY = targetLocation[1] - containerLocation[1] + target.height / 2f
        // The view shrinks to the target's width. A 1080-wide container and a 108-wide target give
        // 0.1. A container not yet laid out (width 0) gives 0.
        val scale = if (container.width > 0) target.width.toFloat() / container.width else 0f
        // Scaling uses the default pivot at the view's center, and the view fills the container.
        // Translating by the offset between the two centers therefore ends the shrunken image on
        // the target.
        bitmapView.animate()
            .scaleX(scale)
            .scaleY(scale)
            .translationX(targetCenterX - container.width / 2f)
            .translationY(targetCenterY - container.height / 2f)
            .setDuration(DURATION_MS)
            .setListener(ClearBitmapViewListener(bitmapView, container))
            .start()
    }

    /**
     * Removes the overlay and drops its bitmap, so the ImageView no longer holds the page image.
     */
    fun clearBitmapView(bitmapView: ImageView, container: ViewGroup) {
        container.removeView(bitmapView)
        bitmapView.setImageBitmap(null)
    }
}
