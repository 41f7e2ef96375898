/*
 * Gives an image view pinch zoom by scaling the whole view rather than its drawable. A
 * ScaleGestureDetector sees every touch, multiplies the current scale and clamps it to 1x–4x,
 * while discardZoom puts the view back to 1x.
 */
package com.mitavik.mobile.uicomponents.internal.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image the user can pinch to zoom (from 1x to [MAX_ZOOM]x).
 */
internal class ZoomImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The new zoom builds on the current scale; e.g. at 2x a pinch factor of 3 gives 6,
            // which is clamped to 4.
            val zoom = (scaleX * detector.scaleFactor).coerceIn(1f, MAX_ZOOM)
            scaleX = zoom
            scaleY = zoom
            return true
        }
    })

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        // During a pinch the event is consumed here; otherwise the image view's normal touch
        // handling runs.
        return if (scaleDetector.isInProgress) true else super.onTouchEvent(event)
    }

    /**
     * Back to the unzoomed image.
     */
    fun discardZoom() {
        scaleX = 1f
        scaleY = 1f
    }

    private companion object {
        const val MAX_ZOOM = 4f
    }
}
