package ru.obmetra.idabonent.data.ws.response.operator

import ru.obmetra.idabonent.data.ws.dto.activation.Operator
import ru.obmetra.idabonent.data.ws.response.BaseResponse

/**
 * Response wrapper whose payload is List<Operator>.
 */
class OperatorListResponse : BaseResponse<List<Operator>>()
