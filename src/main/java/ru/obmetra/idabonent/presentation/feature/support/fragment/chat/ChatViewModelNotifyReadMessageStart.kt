/*
 * Marks the start of a read notification by emitting the awaiting change into the chat flow.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatChange

internal suspend fun FlowCollector<ChatChange>.onNotifyReadMessageStart() {
    emit(ChatChange.AwaitingNotifyReadMessageChange)
}
