/*
 * Forwards the subscriber's answer from ConfirmResolutionParam to
 * AccountRepository.sendResolutionAccountConfirm. It returns the repository's AccountConfirmModel
 * flow unchanged, with no mapping or checks.
 */
package ru.obmetra.idabonent.domain.usecase.account

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.contract.repository.AccountRepository
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmResolutionAccountUseCase
import ru.obmetra.idabonent.domain.model.account.AccountConfirmModel
import ru.obmetra.idabonent.domain.usecase.account.param.ConfirmResolutionParam

class ConfirmResolutionAccountInteractor(private val repository: AccountRepository) : ConfirmResolutionAccountUseCase {
    override fun execute(param: ConfirmResolutionParam): Flow<AccountConfirmModel> =
        repository.sendResolutionAccountConfirm(isConfirm = param.isConfirm)
}
