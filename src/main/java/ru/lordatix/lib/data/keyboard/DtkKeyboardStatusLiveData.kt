package ru.lordatix.lib.data.keyboard

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.LiveData

/**
 * Publishes OPEN with the covered height or CLOSE by comparing the visible window frame against
 * the root view's height.
 */
class DtkKeyboardStatusLiveData constructor(activity: Activity) : LiveData<DtkKeyboardStatus>() {

    private companion object {
        const val KEYBOARD_MIN_HEIGHT_RATIO: Double = 0.15
    }

    private val activityRootView: View =
            (activity.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
    /**
     * Read at construction and again on layout while it is still 0.
     */
    private var screenHeight: Int = activityRootView.rootView.height

    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        // Until the root height is known this layout pass publishes nothing.
        if (screenHeight == 0) {
            screenHeight = activityRootView.rootView.height
            if (screenHeight == 0) return@OnGlobalLayoutListener
        }

        val r = Rect()
        activityRootView.getWindowVisibleDisplayFrame(r)
        // E.g. screenHeight 2000, frame bottom 1400 gives 600, above the 300 threshold, so
        // OPEN(600).
        val keypadHeight: Int = screenHeight - r.bottom

        // The keyboard counts as open once it covers a noticeable part of the screen
        val isKeyboardShow = keypadHeight > screenHeight * KEYBOARD_MIN_HEIGHT_RATIO
        value = if (isKeyboardShow) DtkKeyboardStatus.OPEN(keypadHeight) else DtkKeyboardStatus.CLOSE(0)
    }

    init {
        activityRootView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    /**
     * Resumes layout callbacks when an observer becomes active again.
     */
    override fun onActive() {
        super.onActive()
        activityRootView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        activityRootView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    /**
     * Stops layout callbacks once no active observers remain.
     */
    override fun onInactive() {
        activityRootView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        super.onInactive()
    }
}
