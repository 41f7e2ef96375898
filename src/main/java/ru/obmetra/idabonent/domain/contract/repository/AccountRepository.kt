/*
 * Declares account confirmation and account check operations, each returning a Flow, and inherits
 * BaseRepository's request body helpers. requestAccountConfirm is typed as Flow<Any>, so callers
 * receive no typed result from it.
 */
package ru.obmetra.idabonent.domain.contract.repository

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.model.account.AccountCheckModel
import ru.obmetra.idabonent.domain.model.account.AccountConfirmModel

interface AccountRepository : BaseRepository {

    fun requestAccountConfirm(
        idConfirm: Int,
        code: String
    ): Flow<Any>

    fun sendResolutionAccountConfirm(
        isConfirm: Boolean
    ): Flow<AccountConfirmModel>

    fun fetchAccountCheck(
    ): Flow<AccountCheckModel>
}
