/*
 * Maps a web-service AccountCheck DTO into the domain AccountCheckModel, one value per call.
 */
package ru.obmetra.idabonent.domain.contract.mapper

import ru.obmetra.idabonent.data.ws.dto.account.AccountCheck
import ru.obmetra.idabonent.domain.model.account.AccountCheckModel

interface AccountCheckMapper : Mapper<AccountCheck, AccountCheckModel>
