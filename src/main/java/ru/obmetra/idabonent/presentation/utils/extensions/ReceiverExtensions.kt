/*
 * Wraps LocalBroadcastManager around a Context. Receivers register and unregister through it, and
 * sendChatProblemSolutionMessage broadcasts an intent whose action is the chat receiver's
 * constant. That broadcast reaches only receivers registered this way with a matching filter.
 */
package ru.obmetra.idabonent.presentation.utils.extensions

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ru.obmetra.idabonent.presentation.base.receiver.ChatProblemSolutionReceiver

/** Registers [localReceiver] for in-app broadcasts matching [intentFilter]. */
fun Context.registerLocalReceiver(localReceiver: BroadcastReceiver, intentFilter: IntentFilter) {
    LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, intentFilter)
}

/**
 * Takes the same receiver object that was registered, because LocalBroadcastManager finds
 * registrations by receiver instance.
 */
fun Context.unregisterLocalReceiver(localReceiver: BroadcastReceiver) {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver)
}

/** Tells an open chat screen that a problem-solution event arrived. */
fun sendChatProblemSolutionMessage(context: Context) {
    LocalBroadcastManager.getInstance(context)
        .sendBroadcast(Intent(ChatProblemSolutionReceiver.PROBLEM_SOLUTION_RECEIVER_MESSAGE))
}
