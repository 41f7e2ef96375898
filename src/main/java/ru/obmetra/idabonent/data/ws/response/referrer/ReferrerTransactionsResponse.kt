/*
 * Gives BaseResponse a concrete ReferrerTransactions payload type under its own class name.
 */
package ru.obmetra.idabonent.data.ws.response.referrer

import ru.obmetra.idabonent.data.ws.dto.referrer.ReferrerTransactions
import ru.obmetra.idabonent.data.ws.response.BaseResponse

class ReferrerTransactionsResponse : BaseResponse<ReferrerTransactions>()
