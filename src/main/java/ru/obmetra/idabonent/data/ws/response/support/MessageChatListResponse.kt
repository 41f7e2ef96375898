package ru.obmetra.idabonent.data.ws.response.support

import ru.obmetra.idabonent.data.ws.dto.support.MessageChat
import ru.obmetra.idabonent.data.ws.response.BaseResponse

/**
 * Response wrapper whose payload is List<MessageChat>.
 */
class MessageChatListResponse : BaseResponse<List<MessageChat>>()
