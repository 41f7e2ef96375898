package com.mitavik.mobile.uicomponents.internal.scenario.multipage

import android.animation.Animator
import android.view.ViewGroup
import android.widget.ImageView

/**
 * AnimatorListener that clears bitmap view after animation ended.
 * @param bitmapView bitmap view to clear.
 */
internal class ClearBitmapViewListener(
    private val bitmapView: ImageView,
    private val container: ViewGroup
) : Animator.AnimatorListener {
    override fun onAnimationEnd(animator: Animator?) {
        PreviewAnimation
            .clearBitmapView(bitmapView, container)
    }

    /**
     * Nothing to do on cancel: Animator also calls onAnimationEnd after a cancel, so the bitmap
     * view is still cleared.
     */
    override fun onAnimationCancel(animator: Animator?) {}
    override fun onAnimationRepeat(animator: Animator?) {}
    override fun onAnimationStart(animator: Animator?) {}
}
