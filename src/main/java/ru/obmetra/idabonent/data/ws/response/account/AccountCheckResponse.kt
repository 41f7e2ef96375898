package ru.obmetra.idabonent.data.ws.response.account

import ru.obmetra.idabonent.data.ws.dto.account.AccountCheck
import ru.obmetra.idabonent.data.ws.response.BaseResponse

/**
 * Response wrapper whose payload is AccountCheck.
 */
class AccountCheckResponse : BaseResponse<AccountCheck>()
