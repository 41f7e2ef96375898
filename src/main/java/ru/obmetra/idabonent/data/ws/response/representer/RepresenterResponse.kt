package ru.obmetra.idabonent.data.ws.response.representer

import ru.obmetra.idabonent.data.ws.dto.representer.Representer
import ru.obmetra.idabonent.data.ws.response.BaseResponse

/**
 * Response wrapper whose payload is Representer.
 */
class RepresenterResponse : BaseResponse<Representer>()
