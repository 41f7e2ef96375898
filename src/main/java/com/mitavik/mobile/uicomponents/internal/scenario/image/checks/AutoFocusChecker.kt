/*
 * Counts consecutive acceptable frames and asks for a focus request when the streak reaches
 * exactly three. Focus results arrive through setAutoFocus, which may be called from any thread.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.image.checks

import androidx.annotation.AnyThread

internal class AutoFocusChecker {

    // Value can be:
    // - null if no focus event occurs
    // - Boolean value
    @Volatile
    private var isAutoFocusSuccess: Boolean? = null
    /**
     * When the last result was set with force, it survives a new focus request instead of being
     * cleared.
     */
    private var force = false
    private var acceptableConditionStreakCount = 0

    val isAutoFocusSuccessful: Boolean
        get() = isAutoFocusSuccess == true

    @AnyThread
    fun setAutoFocus(isSuccess: Boolean, force: Boolean) {
        this.isAutoFocusSuccess = isSuccess
        this@AutoFocusChecker.force = force
    }

    fun commitAcceptableCondition() {
        ++acceptableConditionStreakCount
    }

    fun commitNotAcceptableCondition() {
        acceptableConditionStreakCount = 0
    }

    fun shouldRequestAutoFocus(): Boolean {
        // Equality rather than >= means the request fires once per streak: frames 1 to 3 give
        // false, false, true, and frame 4 gives false until commitNotAcceptableCondition resets
        // the count.
        val should = acceptableConditionStreakCount == AUTO_FOCUS_ACCEPTABLE_CONDITION_COUNT_THRESHOLD
        if (should && !force) {
            // Clearing the result makes isAutoFocusSuccessful false until a fresh result arrives
            // for this request.
            isAutoFocusSuccess = null
        }
        return should
    }

    companion object {
        // Number of acceptable condition frames to request auto focus after
        private const val AUTO_FOCUS_ACCEPTABLE_CONDITION_COUNT_THRESHOLD = 3
    }
}
