/*
 * Turns an AccountCheck response into an AccountCheckModel and replaces a null message with an
 * empty string.
 */
package ru.obmetra.idabonent.domain.mapper.account

import ru.obmetra.idabonent.data.ws.dto.account.AccountCheck
import ru.obmetra.idabonent.domain.contract.mapper.AccountCheckMapper
import ru.obmetra.idabonent.domain.model.account.AccountCheckModel

class AccountCheckMapperImpl : AccountCheckMapper {
    override fun map(input: AccountCheck): AccountCheckModel =
        AccountCheckModel(message = input.message.orEmpty())
}
