/*
 * Converts each emitted batch of earlier chat messages into one chat change through the view
 * model, then forwards that change to the wrapped collector.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.support.MessageChatModel
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatChange

private class EarlierMessagesCollector<T>(
    private val collector: FlowCollector<ChatChange>,
    private val viewModel: ChatViewModel
) : FlowCollector<T> {


    override suspend fun emit(value: T) {
        // The runtime cast checks only List, not element types; the order is flipped before
        // checking, so [a, b, c] arrives as [c, b, a].
        val messages = (value as List<MessageChatModel>).reversed()
        val change = viewModel.checkActualEarlierMessagesResult(messages)
        collector.emit(change)
    }
}
