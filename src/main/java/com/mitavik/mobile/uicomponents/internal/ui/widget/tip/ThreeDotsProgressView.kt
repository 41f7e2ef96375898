/*
 * Draws a looping three-dot indicator whose dots grow, shrink and fade in a wave. Each onDraw
 * derives the current and next row of STATES from the clock, blends every dot's size and alpha
 * between them, and posts another frame. setAnimationEnabled starts or stops that self-repeating
 * redraw, and setColor changes the Paint shared by all dots.
 */
package com.mitavik.mobile.uicomponents.internal.ui.widget.tip

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View

import androidx.annotation.ColorInt

import java.util.concurrent.TimeUnit

import kotlin.math.roundToInt

internal class ThreeDotsProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private val paint = Paint()
    private val circlePoint = PointF()
    private var circleRadius = 0f
    /**
     * Radius of a dot at sizeFraction 1, which is 4dp rounded to pixels, e.g. 8 px at density 2.
     */
    private val fullCircleSize: Int
    /**
     * Recomputed on every frame in onDraw and read nowhere else.
     */
    private var stateIndex = 0
    private var nextStateIndex = 0
    private var stateProgress = 0f
    private var isAnimationEnabled = false

    init {
        with(paint) {
            isAntiAlias = true
            color = Color.WHITE
            style = Paint.Style.FILL
        }
        fullCircleSize = (context.resources.displayMetrics.density * 4).roundToInt()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // When disabled, no dots are drawn and no frame is posted, so the loop stops.
        if (!isAnimationEnabled) {
            return
        }
        // Dots sit at the centres of three equal thirds, e.g. 15, 45 and 75 for a width of 90.
        var offset = width / 6f
        circlePoint.apply {
            x = offset
            y = height / 2f
        }

        // Clock-based timing keeps the cycle steady when frames drop. At 400 ms into a second,
        // progress is 0.4, giving row 3 with row 4 next.
        val progress = (System.currentTimeMillis() % ANIMATION_TIME) / ANIMATION_TIME.toFloat()
        stateIndex = (progress * STATES.size).toInt()
        nextStateIndex = (stateIndex + 1) % STATES.size

        // Rows last 125 ms and 1000 divides evenly by that, so this restarts exactly when
        // stateIndex advances. At 400 ms it is 25/125 = 0.2.
        stateProgress =
            (System.currentTimeMillis() % STATE_ANIMATION_TIME) / STATE_ANIMATION_TIME.toFloat()
        repeat(3) { i ->
            val currentState = STATES[stateIndex][i]
            // With row 3 and progress 0.2, dot 0 gets 1 × 0.8 + 0.75 × 0.2 = 0.95 of
            // fullCircleSize.
            val nextState = STATES[nextStateIndex][i]
            // Interpolate size and alpha between the current and the next animation state
            circleRadius =
                (currentState.sizeFraction * (1 - stateProgress) + nextState.sizeFraction * stateProgress) * fullCircleSize
            val alpha =
                (currentState.alpha * (1 - stateProgress) + nextState.alpha * stateProgress).roundToInt()
            // Setting alpha per dot replaces any alpha that came with setColor.
            paint.alpha = alpha
            canvas.drawCircle(circlePoint.x, circlePoint.y, circleRadius, paint)
            offset = (width / 3).toFloat()
            circlePoint.x += offset
        }
        postInvalidateOnAnimation()
    }

    fun setAnimationEnabled(enabled: Boolean) {
        isAnimationEnabled = enabled
        // Enabling starts the loop, and disabling redraws once without dots.
        postInvalidateOnAnimation()
    }

    fun setColor(@ColorInt color: Int) {
        // Nothing is invalidated here, so the colour shows on the next drawn frame.
        paint.color = color
    }

    private data class CircleState(
        val sizeFraction: Float,
        val alpha: Int = 255
    )

    companion object {
        private val ANIMATION_TIME = TimeUnit.SECONDS.toMillis(1)
        // Size and alpha of each of the three dots for every animation step
        private val STATES = listOf(
            listOf(CircleState(0.125f, 0), CircleState(0.125f, 0), CircleState(0.125f, 0)),
            listOf(CircleState(0.5f), CircleState(0.125f, 0), CircleState(0.125f, 0)),
            listOf(CircleState(0.75f), CircleState(0.5f), CircleState(0.125f, 0)),
            listOf(CircleState(1f), CircleState(0.75f), CircleState(0.5f)),
            listOf(CircleState(0.75f), CircleState(1f), CircleState(0.75f)),
            listOf(CircleState(0.5f), CircleState(0.75f), CircleState(1f)),
            listOf(CircleState(0.125f, 0), CircleState(0.5f), CircleState(0.75f)),
            listOf(CircleState(0.125f, 0), CircleState(0.125f, 0), CircleState(0.5f))
        )
        /**
         * Eight rows over 1000 ms gives 125 ms per row.
         */
        private val STATE_ANIMATION_TIME = ANIMATION_TIME / STATES.size
    }
}
