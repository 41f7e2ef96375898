/*
 * A ViewPager whose swiping can be turned off: while swipeEnabled is false, both touch handlers
 * return false without calling the superclass. Drags are then neither intercepted from child views
 * nor used to change the page.
 */
package com.mitavik.mobile.uicomponents.internal.ui.screen.multipage.viewer

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager swipe is controlled
 */
class MultiPageViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    @JvmField
    var swipeEnabled: Boolean = true

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (swipeEnabled) {
            super.onInterceptTouchEvent(event)
        } else {
            false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (swipeEnabled) {
            super.onTouchEvent(event)
        } else {
            false
        }
    }

    fun setPagingEnabled(enabled: Boolean) {
        swipeEnabled = enabled
    }
}
