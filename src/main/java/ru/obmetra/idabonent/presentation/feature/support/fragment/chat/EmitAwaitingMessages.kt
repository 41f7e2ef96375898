/*
 * Emits the single AwaitingMessagesChange to the receiving chat-change collector and does nothing
 * else.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatChange

private suspend fun FlowCollector<ChatChange>.emitAwaitingMessages() {
    emit(ChatChange.AwaitingMessagesChange)
}
