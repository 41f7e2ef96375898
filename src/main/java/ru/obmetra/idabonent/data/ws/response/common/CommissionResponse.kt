package ru.obmetra.idabonent.data.ws.response.common

import ru.obmetra.idabonent.data.ws.dto.balance.Commission
import ru.obmetra.idabonent.data.ws.response.BaseResponse

/**
 * Response wrapper whose payload is Commission.
 */
class CommissionResponse : BaseResponse<Commission>()
