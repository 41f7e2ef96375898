/*
 * Draws four L-shaped brackets on the corners of a rect set through setRect. Each bracket is a
 * vertical bar and a horizontal bar, defaultWidth thick and defaultHeight long at rest. Progress
 * from 0 to 1 lengthens the bars toward the middle of each side. animateToProgress drives progress
 * with a ValueAnimator whose updates invalidate the view, and onDraw reads the current progress,
 * the rect, and the active flag for the color. Nothing is drawn until a non-null rect is set.
 */
package com.mitavik.mobile.uicomponents.internal.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import androidx.annotation.FloatRange
import androidx.core.content.ContextCompat

import com.mitavik.mobile.uicomponents.R

import kotlin.math.abs
import kotlin.math.max

internal class CornersWithProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val activeColor = ContextCompat.getColor(context, R.color.uic_dc_corners_with_progress_active)
    private val notActiveColor = ContextCompat.getColor(context, R.color.uic_dc_corners_with_progress_not_active)

    private val defaultWidth = resources.getDimensionPixelSize(R.dimen.uic_dc_progress_corner_width)
    private val defaultHeight = resources.getDimensionPixelSize(R.dimen.uic_dc_progress_corner_height)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    private val drawRect = Rect()
    private val progressDistance = Point()

    private var isActive = false
    private var progress = 0f
    private var rect: Rect? = null
    private var animation: ValueAnimator? = null

    fun animateToProgress(newProgress: Float) {
        animation?.cancel()
        animation = ValueAnimator.ofFloat(progress, newProgress).apply {
            // The duration is one second per full unit of change, with a 100 ms floor. Going from
            // 0.2 to 0.7 takes 500 ms; 0.30 to 0.35 would be 50 ms and becomes 100. Cancelling the
            // old animator and starting from the current progress avoids a jump.
            duration = max(100L, (abs(newProgress - progress) * 1000).toLong())
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    /**
     * Uses the same formula as animateToProgress for a run from the current progress to 1f; a
     * progress of 0.4 gives 600 ms.
     */
    fun getAnimationFinishDuration() = max(100L, (abs(1f - progress) * 1000).toLong())

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops update callbacks that would otherwise keep invalidating a detached view.
        animation?.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val r = rect ?: return
        paint.color = if (isActive) activeColor else notActiveColor

        // At progress 1 a bar's total length is half the side plus defaultWidth, so bars from
        // opposite corners overlap near the middle. For example, with width 400, defaultWidth 8,
        // defaultHeight 40 and progress 0.5: halfWidth is 168, x is 84, and the top-left
        // horizontal bar spans 124 px. toInt truncates fractions.
        val halfWidth = r.width() / 2 + defaultWidth - defaultHeight
        progressDistance.x = (halfWidth * progress).toInt()
        val halfHeight = r.height() / 2 + defaultWidth - defaultHeight
        progressDistance.y = (halfHeight * progress).toInt()

        // drawRect is reused across blocks. Each later block changes only some edges and keeps the
        // rest from the block before, so these blocks must stay in this order.
        drawRect.apply {
            left = r.left
            top = r.top
            right = left + defaultWidth
            bottom = top + defaultHeight + progressDistance.y
        }
        canvas.drawRect(drawRect, paint)

        // Keeps left and top from the vertical bar, turning it into the top-left horizontal bar.
        drawRect.apply {
            right = left + defaultHeight + progressDistance.x
            bottom = top + defaultWidth
        }
        canvas.drawRect(drawRect, paint)

        // Top-right corner, measured back from the right edge; its horizontal bar then keeps right
        // and top.
        drawRect.apply {
            right = r.right
            top = r.top
            left = right - defaultWidth
            bottom = top + defaultHeight + progressDistance.y
        }
        canvas.drawRect(drawRect, paint)

        drawRect.apply {
            left = right - defaultHeight - progressDistance.x
            bottom = top + defaultWidth
        }
        canvas.drawRect(drawRect, paint)

        // Bottom-right corner: the bars grow upward and leftward from the bottom edge.
        drawRect.apply {
            right = r.right
            bottom = r.bottom
            left = right - defaultWidth
            top = bottom - defaultHeight - progressDistance.y
        }
        canvas.drawRect(drawRect, paint)

        drawRect.apply {
            left = right - defaultHeight - progressDistance.x
            top = bottom - defaultWidth
        }
        canvas.drawRect(drawRect, paint)

        // Bottom-left corner: the bars grow upward and rightward.
        drawRect.apply {
            left = r.left
            bottom = r.bottom
            right = left + defaultWidth
            top = bottom - defaultHeight - progressDistance.y
        }
        canvas.drawRect(drawRect, paint)

        drawRect.apply {
            right = left + defaultHeight + progressDistance.x
            top = bottom - defaultWidth
        }
        canvas.drawRect(drawRect, paint)
    }

    fun setActive(active: Boolean) {
        isActive = active
        // Changing the color also restarts growth from zero. The new color appears on frames that
        // this animation invalidates.
        animateToProgress(0f)
    }

    /**
     * FloatRange is only a lint hint; out-of-range values are not clamped here.
     */
    fun setProgress(@FloatRange(from = 0.0, to = 1.0) progress: Float) {
        animateToProgress(progress)
    }

    fun setRect(rect: Rect?) {
        // Passing null clears the drawing on the next pass, because onDraw returns early.
        this.rect = rect
        invalidate()
    }
}
