package ru.obmetra.idabonent.domain.mapper.support

import ru.obmetra.idabonent.data.ws.dto.support.MessageChat
import ru.obmetra.idabonent.domain.contract.mapper.MessageChatMapper
import ru.obmetra.idabonent.domain.model.support.MessageChatModel
import java.util.Date

class MessageChatMapperImpl : MessageChatMapper {
    override fun map(input: MessageChat?): MessageChatModel {
        return MessageChatModel(
            id = input?.chatMessageId ?: 0,
            text = input?.body.orEmpty(),
            date = input?.date ?: Date(),
            attachment = input?.file.orEmpty(),
            operatorName = input?.officer?.name.orEmpty(),
            fromClient = input?.officerIdInit != 0 && input?.appSessionIdInit == 0,
            fromOperator = input?.officerIdInit == 0 && input?.appSessionIdInit != 0,
            service = input?.systemMessage == 1
        )
    }
}
