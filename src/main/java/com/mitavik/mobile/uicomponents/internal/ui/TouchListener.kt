package com.mitavik.mobile.uicomponents.internal.ui

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View

/**
 * Reports the pressed state through toggleButton, and clicks only when released inside the bounds
 * it had on ACTION_DOWN.
 */
internal abstract class TouchListener : View.OnTouchListener {

    // We use this rectangle to determine in ACTION_MOVE
    // whether we are still within the bounds of the shutter button.
    private val rect = android.graphics.Rect()

    // We use this Boolean to determine whether button is
    // being held (ACTION_MOVE) and then released (ACTION_UP)
    // within shutter button's bounds.
    private var isWithinBounds = false

    override fun onTouch(v: View, ev: MotionEvent): Boolean {

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // Get and save the shutter button's bounds.
                val xAxis = v.translationX.toInt()
                val yAxis = v.translationY.toInt()
                // Bounds are in parent coordinates and include translation, so a moved or animated
                // button is tested where it is drawn.
                rect.set(
                    v.left + xAxis, v.top + yAxis,
                    v.right + xAxis, v.bottom + yAxis
                )
                isWithinBounds = true
                if (v.isClickable && v.isEnabled) {
                    toggleButton(true)
                }
                return true
            }
            MotionEvent.ACTION_UP -> {
                // An UP that follows a move out of bounds does not click, because
                // toggleButton(false) already ran on that move.
                if (isWithinBounds && v.isClickable && v.isEnabled) {
                    toggleButton(false)
                    v.performClick()
                    return true
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Check if moved out of shutter button's bounds.
                val xAxis = v.translationX
                val yAxis = v.translationY
                // ev.x and ev.y are relative to the view, so adding left/top and the translation
                // puts the point in the same parent coordinates as rect.
                if (isWithinBounds &&
                    !rect.contains(
                        v.left + (xAxis + ev.x).toInt(),
                        v.top + (yAxis + ev.y).toInt()
                    )
                ) {

                    if (v.isClickable && v.isEnabled) {
                        toggleButton(false)
                    }
                    isWithinBounds = false
                    return true
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                if (v.isClickable && v.isEnabled) {
                    toggleButton(false)
                    return true
                }
            }
        }
        // Every event is consumed, so the view keeps getting the rest of the gesture.
        return true
    }

    abstract fun toggleButton(pressed: Boolean)
}
