/*
 * Turns each emitted GetMessageChatAction into a SuccessGetMessageChange that carries
 * action.param.message, then emits that change downstream.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatAction
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatChange

class GetMessageMapCollector(private val collector: FlowCollector<Any>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // The cast throws ClassCastException for any other type, so the input must already be
        // filtered, for example by GetMessageFilterCollector.
        val action = value as ChatAction.GetMessageChatAction
        collector.emit(ChatChange.SuccessGetMessageChange(action.param.message))
    }
}
