/*
 * Lists the timer actions as DtkBaseAction subtypes, and only TimerTick and CheckRemainingTimer
 * carry data.
 */
package ru.obmetra.idabonent.presentation.feature.authorization.fragment.sharedtimer.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction

sealed class SharedTimerAction : DtkBaseAction {

    object StartTimer : SharedTimerAction()

    object TimerCancel : SharedTimerAction()

    /**
     * Carries millisUntilFinished for a single tick, matching the field on
     * SharedTimerChange.TimerTick.
     */
    class TimerTick(val millisUntilFinished: Long) : SharedTimerAction()

    class CheckRemainingTimer(val type: String): SharedTimerAction()

    object CheckAvailableCodeSend: SharedTimerAction()
}
