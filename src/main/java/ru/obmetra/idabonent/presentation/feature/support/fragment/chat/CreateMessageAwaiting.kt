/*
 * Each call emits one AwaitingCreateMessageChange into the given collector and nothing else.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatChange

private class CreateMessageAwaiting {

    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        collector.emit(ChatChange.AwaitingCreateMessageChange)
    }
}
