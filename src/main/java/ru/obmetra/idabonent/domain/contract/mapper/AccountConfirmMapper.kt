/*
 * Maps a web-service AccountConfirm DTO into an AccountConfirmModel, and the input must not be
 * null.
 */
package ru.obmetra.idabonent.domain.contract.mapper

import ru.obmetra.idabonent.data.ws.dto.account.AccountConfirm
import ru.obmetra.idabonent.domain.model.account.AccountConfirmModel

interface AccountConfirmMapper : Mapper<AccountConfirm, AccountConfirmModel>
