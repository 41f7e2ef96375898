package com.mitavik.mobile.uicomponents.internal.scenario.image.checks

import java.util.concurrent.TimeUnit

internal class SdkNotSureTooLongChecker {

    /**
     * Start time of the current run of acceptable frames. It is null while no run is in progress.
     */
    private var firstAcceptableConditionStreakTimestamp: Long? = null
    private var isSdkNotSureTooLongReturned = false

    /**
     * Only the first commit of a run sets the time, so repeated commits don't restart the timer.
     */
    fun commitAcceptableCondition() {
        if (firstAcceptableConditionStreakTimestamp == null) {
            firstAcceptableConditionStreakTimestamp = System.currentTimeMillis()
        }
    }

    fun commitNotAcceptableCondition() {
        firstAcceptableConditionStreakTimestamp = null
    }

    /**
     * Returns true at most once per instance. After that every call returns false, even for a
     * later streak.
     */
    fun isSdkNotSureTooLong(): Boolean {
        // Check it isn't returned so far
        return if (!isSdkNotSureTooLongReturned) {
            // Check conditions to return sdk not sure too long event
            firstAcceptableConditionStreakTimestamp?.let { firstAcceptableConditionStreakTime ->
                // Check it's acceptable condition more than 4 seconds
                (System.currentTimeMillis() - firstAcceptableConditionStreakTime) > SDK_NOT_SURE_TOO_LONG_TIMEOUT
                        // Check it isn't returned so far
                        && !isSdkNotSureTooLongReturned
            } ?: false
        } else {
            false
        }.apply {
            // Mark sdk not sure too long returned
            if (this) {
                isSdkNotSureTooLongReturned = true
            }
        }
    }

    /**
     * The streak must exceed 4000 ms, so exactly 4000 ms elapsed still returns false.
     */
    companion object {
        // Not sure too long timeout of sdk returning
        private val SDK_NOT_SURE_TOO_LONG_TIMEOUT = TimeUnit.SECONDS.toMillis(4)
    }
}
