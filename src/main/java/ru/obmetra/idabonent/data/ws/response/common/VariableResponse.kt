package ru.obmetra.idabonent.data.ws.response.common

import ru.obmetra.idabonent.data.ws.dto.common.Variable
import ru.obmetra.idabonent.data.ws.response.BaseResponse

/**
 * Response wrapper whose payload is Variable.
 */
class VariableResponse : BaseResponse<Variable>()
