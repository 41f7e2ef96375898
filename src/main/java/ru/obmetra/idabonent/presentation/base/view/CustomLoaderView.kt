/*
 * Shows a loading indicator of eleven equal circles inside one square group, each spun a full turn
 * around a shared pivot with its own start delay and fixed shrink, so the dots trail one another.
 * Each constructor calls initView, which adds the circles and schedules the first round before the
 * first draw. When the last dot's round ends, onAnimationEnd waits briefly and starts an identical
 * round, so the cycle keeps repeating.
 */
package ru.obmetra.idabonent.presentation.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.view.children
import androidx.core.view.doOnPreDraw

class CustomLoaderView : LinearLayout, Animation.AnimationListener {

    /**
     * Sizes are given in dp and converted to pixels here; at density 2, dotRadius is 10 px and
     * sizeGroup is 50 * 2 + 10 = 110 px.
     */
    private val density by lazy { resources.displayMetrics.density }
    private val dotRadius by lazy { DOT_RADIUS * density }
    private val sizeGroup by lazy { (SIZE_GROUP * density).toInt() + dotRadius.toInt() }

    private lateinit var dotsGroupView: RelativeLayout

    /**
     * Ignores the parent's measure specs and always reports a sizeGroup-by-sizeGroup square.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(sizeGroup, sizeGroup)
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    private fun initView() {
        removeAllViews()
        dotsGroupView = RelativeLayout(context).apply {
            layoutParams = RelativeLayout.LayoutParams(sizeGroup, sizeGroup)
            gravity = Gravity.CENTER_HORIZONTAL
        }
        addView(dotsGroupView)

        repeat(DOT_COUNT) {
            dotsGroupView.addView(CircleView(context, dotRadius))
        }

        // Runs once, just before the first frame is drawn, after the group and circles have been
        // laid out.
        doOnPreDraw {
            val listElem = dotsGroupView.children.toList()
            listElem.forEachIndexed { index, view ->
                val startOffset = (index * DURATION / 20).toLong()
                // Despite its name, this is used as a fixed scale factor: indexes 0 and 1 stay at
                // 1.0, index 2 is 0.9, index 10 is 0.5.
                val alpha: Float = 1F - if (index != 1) (index / 20F) else 0F
                val animationSet = AnimationSet(true).apply {
                    duration = DURATION.toLong()
                    fillAfter = false
                    interpolator = AccelerateDecelerateInterpolator()
                    setStartOffset(startOffset)
                    addAnimation(
                        ScaleAnimation(
                            alpha, alpha, alpha, alpha,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f
                        )
                    )
                    // The pivot is the dot's own horizontal centre and half the group's height, so
                    // each dot orbits instead of spinning in place.
                    addAnimation(
                        RotateAnimation(
                            0F, 360F,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_PARENT, 0.5f
                        )
                    )
                }
                view.startAnimation(animationSet)
                // Only the last dot gets the listener, because it starts latest and so ends last,
                // about 3000 ms in.
                if (index == listElem.count() - 1) animationSet.setAnimationListener(this)
            }
        }
    }

    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationRepeat(animation: Animation?) {}

    /**
     * Rebuilds the same staggered sets 200 ms after the previous round ends and re-attaches this
     * listener to the new last set, which keeps the loop going.
     */
    override fun onAnimationEnd(animation: Animation?) {
        postDelayed({
            val listElem = dotsGroupView.children.toList()
            listElem.forEachIndexed { index, view ->
                val startOffset = (index * DURATION / 20).toLong()
                val alpha: Float = 1F - if (index != 1) (index / 20F) else 0F
                val animationSet = AnimationSet(true).apply {
                    duration = DURATION.toLong()
                    fillAfter = false
                    interpolator = AccelerateDecelerateInterpolator()
                    setStartOffset(startOffset)
                    addAnimation(
                        ScaleAnimation(
                            alpha, alpha, alpha, alpha,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f
                        )
                    )
                    addAnimation(
                        RotateAnimation(
                            0F, 360F,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_PARENT, 0.5f
                        )
                    )
                }
                view.startAnimation(animationSet)
                if (index == listElem.count() - 1) animationSet.setAnimationListener(this)
            }
        }, DELAY)
    }

    companion object {
        private const val DOT_COUNT = 11
        private const val DOT_RADIUS = 5
        private const val DURATION = 2000
        private const val SIZE_GROUP = 50
        private const val DELAY = 200L
    }
}
