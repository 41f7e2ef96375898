/*
 * Broadcast receiver that runs a caller-set callback when an intent with its own action arrives;
 * callers register it using the exposed filter, which matches that same action.
 */
package ru.obmetra.idabonent.presentation.base.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class ChatProblemSolutionReceiver : BroadcastReceiver() {

    companion object {
        const val PROBLEM_SOLUTION_RECEIVER_MESSAGE =
            "PROBLEM_SOLUTION_RECEIVER_MESSAGE"
    }

    /**
     * Stays null until doOnReceive sets it, or after it is passed null; a matching broadcast then
     * does nothing.
     */
    private var action: (() -> Unit)? = null

    val filter: IntentFilter = IntentFilter(PROBLEM_SOLUTION_RECEIVER_MESSAGE)

    fun doOnReceive(action: (() -> Unit)?) {
        this.action = action
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (PROBLEM_SOLUTION_RECEIVER_MESSAGE == intent.action) {
            action?.invoke()
        }
    }
}
