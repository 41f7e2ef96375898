package ru.obmetra.idabonent.data.ws.response.session

import ru.obmetra.idabonent.data.ws.dto.session.Session
import ru.obmetra.idabonent.data.ws.response.BaseResponse

/**
 * Response wrapper whose payload is Session.
 */
class SessionResponse : BaseResponse<Session>()
