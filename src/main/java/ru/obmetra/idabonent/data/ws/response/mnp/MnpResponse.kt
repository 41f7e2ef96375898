package ru.obmetra.idabonent.data.ws.response.mnp

import ru.obmetra.idabonent.data.ws.dto.mnp.Mnp
import ru.obmetra.idabonent.data.ws.response.BaseResponse

/**
 * Response wrapper whose payload is Mnp.
 */
class MnpResponse : BaseResponse<Mnp>()
