/*
 * Turns a SharedTimerChange into a new SharedTimerViewSate through the matching state helper.
 */
package ru.obmetra.idabonent.presentation.feature.authorization.fragment.sharedtimer.flow

class SharedTimerReducer : (SharedTimerViewSate, SharedTimerChange) -> SharedTimerViewSate {

    override fun invoke(
        state: SharedTimerViewSate,
        change: SharedTimerChange
    ): SharedTimerViewSate {
        // The when is exhaustive over the sealed class. AvailableCodeSend(false) sets
        // isUnAvailableCodeSend rather than clearing isAvailableCodeSend.
        return when (change) {
            is SharedTimerChange.StartTimer -> state.startTimer()
            is SharedTimerChange.AvailableCodeSend ->
                if (change.availableCodeSend) state.setAvailableCodeSend()
                else state.setUnAvailableCodeSend()
            // TimerOnFinish is an object, so it is matched by equality, and this branch always
            // passes true to onTimerFinish.
            SharedTimerChange.TimerOnFinish -> state.onTimerFinish(true)
            is SharedTimerChange.TimerTick -> state.onTimerTick(change.millisUntilFinished)
            is SharedTimerChange.CheckRemainingTimer -> state.onTimerRemainingTick(change.millisUntilFinished)
        }
    }
}
