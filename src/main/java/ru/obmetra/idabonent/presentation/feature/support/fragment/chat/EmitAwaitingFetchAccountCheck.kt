/*
 * Emits the single AwaitingFetchAccountCheckChange to the receiving chat-change collector and does
 * nothing else.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatChange

private suspend fun FlowCollector<ChatChange>.emitAwaitingFetchAccountCheck() {
    emit(ChatChange.AwaitingFetchAccountCheckChange)
}
