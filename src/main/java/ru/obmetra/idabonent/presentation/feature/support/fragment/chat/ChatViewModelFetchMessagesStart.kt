/*
 * Signals the start of a message fetch by emitting the awaiting-messages change into the chat
 * change flow.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatChange

internal suspend fun FlowCollector<ChatChange>.onFetchMessagesStart() {
    emit(ChatChange.AwaitingMessagesChange)
}
