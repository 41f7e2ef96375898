package ru.obmetra.idabonent.data.ws.response.balance

import ru.obmetra.idabonent.data.ws.dto.balance.InvoiceBalance
import ru.obmetra.idabonent.data.ws.response.BaseResponse

/**
 * Response wrapper whose payload is InvoiceBalance.
 */
class InvoiceBalanceResponse : BaseResponse<InvoiceBalance>()
