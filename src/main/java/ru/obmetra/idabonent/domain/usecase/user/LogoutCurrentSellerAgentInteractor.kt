/*
 * Logs out the current seller agent by handing back the repository's logout flow, without adding
 * any logic of its own.
 */
package ru.obmetra.idabonent.domain.usecase.user

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.contract.repository.UserRepository
import ru.obmetra.idabonent.domain.contract.usecase.LogoutCurrentSellerAgentUseCase

class LogoutCurrentSellerAgentInteractor(
    private val repository: UserRepository
) : LogoutCurrentSellerAgentUseCase {

    override fun execute(): Flow<Any> {
        return repository.logoutUser()
    }

}
