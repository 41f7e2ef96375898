/*
 * Broadcast receiver that passes a message count from an intent extra to a caller-set callback; it
 * is registered through the exposed filter for its action.
 */
package ru.obmetra.idabonent.presentation.base.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class CountMessageReceiver : BroadcastReceiver() {

    companion object {
        const val ID_SIM_ACTION_MESSAGE = "ID_SIM_ACTION_MESSAGE"
        const val ID_SIM_EXTRA_MESSAGE_COUNT = "ID_SIM_EXTRA_MESSAGE_COUNT"
    }

    private var action: ((Int) -> Unit)? = null

    val filter: IntentFilter = IntentFilter(ID_SIM_ACTION_MESSAGE)

    fun doOnReceive(action: ((Int) -> Unit)?) {
        this.action = action
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (ID_SIM_ACTION_MESSAGE == intent.action) {
            // A missing count extra is passed on as 0, so the callback cannot tell it apart from a
            // real count of zero.
            action?.invoke(intent.getIntExtra(ID_SIM_EXTRA_MESSAGE_COUNT, 0))
        }
    }
}
