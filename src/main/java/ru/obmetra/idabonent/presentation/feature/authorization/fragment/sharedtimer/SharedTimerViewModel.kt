/*
 * Runs a countdown per timer type and turns screen requests and timer events into view states.
 * Each bind call feeds one action through type-filtered flows, which may start or stop the
 * CountDownTimer, and the reducer folds the resulting change into a state posted to stateLiveData.
 * The end time is kept in SharedPreferences per type, rewritten on each tick and removed on
 * finish. The timer re-enters bind with tick and cancel actions. CheckRemainingTimer must come
 * before StartTimer, since it sets timerType, and TimerCancel needs a timer already started.
 */
package ru.obmetra.idabonent.presentation.feature.authorization.fragment.sharedtimer

import android.content.SharedPreferences
import android.os.CountDownTimer
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.scan
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.sharedtimer.flow.SharedTimerAction
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.sharedtimer.flow.SharedTimerChange
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.sharedtimer.flow.SharedTimerReducer
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.sharedtimer.flow.SharedTimerViewSate

class SharedTimerViewModel(
    private val sharedPreferences: SharedPreferences
    ) : DtkBaseViewModel<SharedTimerAction, SharedTimerViewSate>() {
    private companion object {
        const val TIMER_REMAINING_TIME_KEY = "TimerEndTime_NEW"
        const val SECOND_IN_MILLIS = 1000L
        const val MINUTE_IN_MILLIS = 60000L
        const val DEF_VALUE = 0L
    }

    /**
     * Guards against a second timer: StartTimer and CheckRemainingTimer start one only while this
     * is false, and CheckAvailableCodeSend reports its negation.
     */
    private var isTimerRunning = false
    private val reducer = SharedTimerReducer()

    /**
     * Set only by CheckRemainingTimer; the preferences key is the constant prefix plus this value.
     */
    private lateinit var timerType: String
    private lateinit var timer: CountDownTimer

    /**
     * Dropping the key makes later lookups fall back to their defaults, so a finished timer is not
     * resumed.
     */
    private fun cancelTimerTime(timerType: String) {
        sharedPreferences.edit().remove(TIMER_REMAINING_TIME_KEY + timerType).apply()
    }

    /**
     * Stored end minus now; with no stored end it returns defaultTime, and an end already passed
     * gives a negative result.
     */
    private fun getRemainingTime(timerType: String, defaultTime: Long): Long {
        val currentTime = System.currentTimeMillis()
        val endTime = sharedPreferences.getLong(
            TIMER_REMAINING_TIME_KEY + timerType,
            currentTime + defaultTime
        )
        return endTime - currentTime
    }

    // The timer end is stored as an absolute timestamp so it survives process restarts
    private fun saveRemainingTime(millisUntilFinished: Long, timerType: String) {
        val currentTime = System.currentTimeMillis()
        val endTime = currentTime + millisUntilFinished
        sharedPreferences.edit().putLong(TIMER_REMAINING_TIME_KEY + timerType, endTime).apply()
    }

    /**
     * Reads the stored end again: an end 45000 ms ahead gives a 45000 ms countdown, while no end,
     * or one already passed, gives a full 60000 ms.
     */
    private fun startTimer() {
        val currentTime = System.currentTimeMillis()
        val endTime = sharedPreferences.getLong(
            TIMER_REMAINING_TIME_KEY + timerType,
            currentTime + MINUTE_IN_MILLIS
        )
        val remainingTimeMillis = (endTime - currentTime).takeIf { it > DEF_VALUE } ?: MINUTE_IN_MILLIS
        timer = object : CountDownTimer(remainingTimeMillis, SECOND_IN_MILLIS) {
            override fun onTick(millisUntilFinished: Long) {
                isTimerRunning = true
                // Keeps the stored end equal to now plus the time left, so a restarted process
                // resumes near where it stopped.
                saveRemainingTime(millisUntilFinished, timerType)
                // Each tick re-enters bind and launches its own short pipeline in viewModelScope.
                bind(SharedTimerAction.TimerTick(millisUntilFinished))
            }

            override fun onFinish() {
                isTimerRunning = false
                cancelTimerTime(timerType)
                // A saved end that had already passed is replaced by a new minute, so
                // remainingTimeMillis is positive here.
                if (remainingTimeMillis > DEF_VALUE) bind(SharedTimerAction.TimerCancel)
            }
        }
        // Set before start so that actions handled before the first tick already see a running
        // timer.
        isTimerRunning = true
        timer.start()
    }

    override fun onCleared() {
        // timer exists only after startTimer; cancelling stops callbacks from binding into a
        // cleared ViewModel.
        if (::timer.isInitialized) timer.cancel()
        super.onCleared()
    }

    override fun bind(action: SharedTimerAction) {
        // Each action runs through all five branches but matches at most one, so at most one
        // change reaches the reducer.
        val availableCodeSend = flowOf(action)
            .filterIsInstance<SharedTimerAction.CheckAvailableCodeSend>()
            .map {
                SharedTimerChange.AvailableCodeSend(!isTimerRunning)
            }

        val startTimer = flowOf(action)
            .filterIsInstance<SharedTimerAction.StartTimer>()
            .map {
                SharedTimerChange.StartTimer.also {
                    // The StartTimer change is emitted even when an already running timer makes
                    // this skip the start.
                    if (!isTimerRunning) startTimer()
                }
            }

        val restartTimerTick = flowOf(action)
            .filterIsInstance<SharedTimerAction.TimerTick>()
            .map {
                SharedTimerChange.TimerTick(it.millisUntilFinished)
            }

        val timerCancelled = flowOf(action)
            .filterIsInstance<SharedTimerAction.TimerCancel>()
            .map {
                isTimerRunning = false
                timer.cancel()
                SharedTimerChange.TimerOnFinish
            }

        val checkRemainingTime = flowOf(action)
            .filterIsInstance<SharedTimerAction.CheckRemainingTimer>()
            .map {
                // Needed by startTimer and by the tick and finish callbacks that build the
                // preferences key.
                timerType = it.type
                // With a default of 0, a missing end gives 0 and an end 5000 ms past gives -5000;
                // the else branch reports both as 0.
                val remainingTime = getRemainingTime(timerType, DEF_VALUE)

                when {
                    // A running timer is not restarted and reports 0, since its ticks already
                    // carry the time.
                    isTimerRunning -> {
                        SharedTimerChange.CheckRemainingTimer(DEF_VALUE)
                    }
                    remainingTime > DEF_VALUE -> {
                        isTimerRunning = true
                        // startTimer reads the end again with its own slightly later current time.
                        startTimer()
                        SharedTimerChange.CheckRemainingTimer(remainingTime)
                    }
                    else -> {
                        SharedTimerChange.CheckRemainingTimer(DEF_VALUE)
                    }
                }
            }

        // scan starts from a new SharedTimerViewSate(true) on every bind, so the reducer never
        // sees the previous action's state, and distinctUntilChanged compares only within this
        // call.
        merge(
            availableCodeSend,
            startTimer,
            restartTimerTick,
            timerCancelled,
            checkRemainingTime
        ).scan(
            SharedTimerViewSate(true)
        ) { state, change ->
            reducer.invoke(state, change)
        }.filter { !it.isIdle }.distinctUntilChanged().onEach {
            // viewModelScope runs on the main dispatcher, where LiveData.value may be set.
            stateLiveData.value = it
        }.launchIn(viewModelScope)
    }
}
