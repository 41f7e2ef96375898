/*
 * Converts each upstream value into a GetMessageChatParam built from it as a MessageChatModel and
 * forwards that downstream.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.support.MessageChatModel
import ru.obmetra.idabonent.domain.usecase.support.param.GetMessageChatParam

class GetMessageChatParamCollector<T>(
    private val downstream: FlowCollector<GetMessageChatParam>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {

        // Precondition: every value must be a MessageChatModel; otherwise, including null, the
        // cast throws and nothing is emitted.
        val messageChatModel = value as MessageChatModel
        val params = GetMessageChatParam(messageChatModel)
        downstream.emit(params)
    }
}
