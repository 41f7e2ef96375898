package ru.obmetra.idabonent.data.ws.response.session

import ru.obmetra.idabonent.data.ws.dto.session.ScopeSession
import ru.obmetra.idabonent.data.ws.response.BaseResponse

/**
 * Response wrapper whose payload is ScopeSession.
 */
class ScopeSessionResponse : BaseResponse<ScopeSession>()
