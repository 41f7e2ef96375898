/*
 * Changes that SharedTimerReducer folds into SharedTimerViewSate, with one helper call per change.
 */
package ru.obmetra.idabonent.presentation.feature.authorization.fragment.sharedtimer.flow

sealed class SharedTimerChange {

    object StartTimer : SharedTimerChange()

    class TimerTick(val millisUntilFinished: Long) : SharedTimerChange()

    object TimerOnFinish : SharedTimerChange()

    class CheckRemainingTimer(val millisUntilFinished: Long) : SharedTimerChange()

    /**
     * True and false lead to different state flags rather than one shared flag.
     */
    class AvailableCodeSend(val availableCodeSend: Boolean) : SharedTimerChange()

}
