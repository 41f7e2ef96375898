/*
 * Builds a chat message model from a possibly null message. Missing fields get defaults, and the
 * sender kind comes from the initiator ids.
 */
package ru.obmetra.idabonent.domain.mapper.support

import ru.obmetra.idabonent.data.ws.dto.support.MessageChat
import ru.obmetra.idabonent.domain.contract.mapper.MessageChatMapper
import ru.obmetra.idabonent.domain.model.support.MessageChatModel
import java.util.Date

class MessageChatMapperImpl : MessageChatMapper {
    /**
     * A null input still gives a model, with id 0, an empty body and the current time as its date.
     */
    override fun map(input: MessageChat?): MessageChatModel {
        // A null id is not equal to 0. So an officer message needs a nonzero officer id and a
        // session id of 0, and a user message needs the reverse. If both ids are nonzero, or both
        // are 0, neither flag is set.
        return MessageChatModel(
            id = input?.chatMessageId ?: 0,
            body = input?.body.orEmpty(),
            date = input?.date ?: Date(),
            urlImage = input?.file.orEmpty(),
            officerName = input?.officer?.name.orEmpty(),
            isOfficerMessage = input?.officerIdInit != 0 && input?.appSessionIdInit == 0,
            isUserMessage = input?.officerIdInit == 0 && input?.appSessionIdInit != 0,
            isSystemMessage = input?.systemMessage == 1
        )
    }
}
