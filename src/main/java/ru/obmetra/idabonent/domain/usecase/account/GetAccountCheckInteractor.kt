/*
 * Exposes AccountRepository.fetchAccountCheck as a use case. It takes no parameters, adds no logic
 * and returns the repository's AccountCheckModel flow unchanged.
 */
package ru.obmetra.idabonent.domain.usecase.account

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.contract.repository.AccountRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetAccountCheckUseCase
import ru.obmetra.idabonent.domain.model.account.AccountCheckModel

class GetAccountCheckInteractor(private val repository: AccountRepository) : GetAccountCheckUseCase {
    override fun execute(): Flow<AccountCheckModel> = repository.fetchAccountCheck()
}
