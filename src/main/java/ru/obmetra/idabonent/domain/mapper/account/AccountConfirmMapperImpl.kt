/*
 * Converts an AccountConfirm response into an AccountConfirmModel. A null id becomes
 * AccountConfirmModel.EMPTY_ID and a null message becomes an empty string.
 */
package ru.obmetra.idabonent.domain.mapper.account

import ru.obmetra.idabonent.data.ws.dto.account.AccountConfirm
import ru.obmetra.idabonent.domain.contract.mapper.AccountConfirmMapper
import ru.obmetra.idabonent.domain.model.account.AccountConfirmModel

class AccountConfirmMapperImpl : AccountConfirmMapper {
    override fun map(input: AccountConfirm): AccountConfirmModel = AccountConfirmModel(
        id = input.id ?: AccountConfirmModel.EMPTY_ID,
        message = input.message.orEmpty()
    )
}
