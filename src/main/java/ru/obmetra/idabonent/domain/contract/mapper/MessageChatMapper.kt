/*
 * Maps a MessageChat DTO that may be null into a MessageChatModel that is never null.
 */
package ru.obmetra.idabonent.domain.contract.mapper

import ru.obmetra.idabonent.data.ws.dto.support.MessageChat
import ru.obmetra.idabonent.domain.model.support.MessageChatModel

interface MessageChatMapper : Mapper<MessageChat?, MessageChatModel>
