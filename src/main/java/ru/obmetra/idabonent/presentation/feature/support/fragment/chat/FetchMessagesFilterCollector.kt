/*
 * Passes only FetchMessagesChatAction values on to the wrapped collector and drops every other
 * value emitted through this wrapper.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatAction

class FetchMessagesFilterCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A matching value is passed on unchanged as the same T; nothing is mapped.
        if (value is ChatAction.FetchMessagesChatAction) {
            collector.emit(value)
        }
    }
}
