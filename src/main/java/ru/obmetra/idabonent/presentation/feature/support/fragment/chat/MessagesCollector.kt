/*
 * Converts each emitted batch of current chat messages into one chat change through the view
 * model's messages check, then forwards that change to the wrapped collector.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.support.MessageChatModel
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatChange

private class MessagesCollector<T>(
    private val collector: FlowCollector<ChatChange>,
    private val viewModel: ChatViewModel
) : FlowCollector<T> {


    override suspend fun emit(value: T) {
        // Only List is checked at runtime; the list is reversed first, so [a, b, c] reaches the
        // check as [c, b, a].
        val messages = (value as List<MessageChatModel>).reversed()
        val change = viewModel.checkActualMessagesResult(messages)
        collector.emit(change)
    }
}
