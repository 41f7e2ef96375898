package ru.obmetra.idabonent.domain.usecase.account

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import ru.obmetra.idabonent.domain.contract.repository.AccountRepository
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmAccountUseCase
import ru.obmetra.idabonent.domain.usecase.account.param.ConfirmAccountParam

class ConfirmAccountInteractor(private val repository: AccountRepository) : ConfirmAccountUseCase {
    /**
     * Sends the entered code for the confirmation request; only success matters to the caller.
     */
    override fun execute(param: ConfirmAccountParam): Flow<Unit> =
        repository.requestAccountConfirm(idConfirm = param.id, code = param.code).map { }
}
