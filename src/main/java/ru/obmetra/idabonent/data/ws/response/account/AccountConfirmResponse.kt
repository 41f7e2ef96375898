package ru.obmetra.idabonent.data.ws.response.account

import ru.obmetra.idabonent.data.ws.dto.account.AccountConfirm
import ru.obmetra.idabonent.data.ws.response.BaseResponse

/**
 * Response wrapper whose payload is AccountConfirm.
 */
class AccountConfirmResponse : BaseResponse<AccountConfirm>()
