/*
 * Immutable state for the timer and code-send flags. Every helper returns a copy that sets isIdle
 * to false plus one field, and all other fields keep their values.
 */
package ru.obmetra.idabonent.presentation.feature.authorization.fragment.sharedtimer.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState

data class SharedTimerViewSate(
    //Idle - if the user does nothing and uses the screen.
    //Idle — если пользователь ничего не выполняет и использует экран.
    val isIdle: Boolean = false,

    val isAvailableCodeSend: Boolean = false,

    val isUnAvailableCodeSend: Boolean = false,

    val isStartTimer: Boolean = false,

    val isTimerFinish: Boolean = false,

    val timerTick: Long? = null,

    val timerRemainingTick: Long? = null
) : DtkBaseState {

    /**
     * Receives true from the reducer's TimerOnFinish branch, and isStartTimer is left as it was.
     */
    fun onTimerFinish(isTimerFinish: Boolean): SharedTimerViewSate {
        return this.copy(
            isIdle = false,
            isTimerFinish = isTimerFinish
        )
    }

    /**
     * Null clears the stored remaining time, though the reducer always passes a non-null Long.
     */
    fun onTimerRemainingTick(timerRemainingTick: Long?): SharedTimerViewSate {
        return this.copy(
            isIdle = false,
            timerRemainingTick = timerRemainingTick
        )
    }

    fun onTimerTick(timerTick: Long?): SharedTimerViewSate {
        return this.copy(
            isIdle = false,
            timerTick = timerTick
        )
    }

    /**
     * Touches only isAvailableCodeSend, while isUnAvailableCodeSend is handled by a separate
     * helper.
     */
    fun setAvailableCodeSend(): SharedTimerViewSate {
        return this.copy(
            isIdle = false,
            isAvailableCodeSend = true
        )
    }

    fun setUnAvailableCodeSend(): SharedTimerViewSate {
        return this.copy(
            isIdle = false,
            isUnAvailableCodeSend = true
        )
    }

    /**
     * Sets isStartTimer, and isTimerFinish and both tick values carry over from the prior state.
     */
    fun startTimer(): SharedTimerViewSate {
        return this.copy(
            isIdle = false,
            isStartTimer = true
        )
    }
}
