/*
 * Forwards only FetchEarlierMessagesAction values to the wrapped collector; anything else emitted
 * through this wrapper never reaches downstream.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatAction

class FetchEarlierMessagesFilterCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // This emit suspends until the wrapped collector's emit returns, so any slowness
        // downstream holds up the sender.
        if (value is ChatAction.FetchEarlierMessagesAction) {
            collector.emit(value)
        }
    }
}
