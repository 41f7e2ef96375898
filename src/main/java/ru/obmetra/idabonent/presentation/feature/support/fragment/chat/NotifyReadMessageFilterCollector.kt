/*
 * Wraps a downstream collector and passes on only ChatAction.SendNotifyReadMessageAction values.
 * It drops every other value, and matching values arrive unchanged and in order.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatAction

class NotifyReadMessageFilterCollector(private val collector: FlowCollector<Any>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is ChatAction.SendNotifyReadMessageAction) {
            collector.emit(value)
        }
    }
}
