/*
 * Wraps a downstream collector and passes on only ChatAction.GetMessageChatAction values. It drops
 * every other value, and matching values arrive unchanged and in order.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatAction

class GetMessageFilterCollector(private val collector: FlowCollector<Any>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is ChatAction.GetMessageChatAction) {
            collector.emit(value)
        }
    }
}
