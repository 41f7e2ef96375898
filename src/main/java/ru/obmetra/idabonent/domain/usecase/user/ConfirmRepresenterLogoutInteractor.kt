/*
 * Confirms logout by returning the repository's logout flow as it is, with no mapping or error
 * handling added.
 */
package ru.obmetra.idabonent.domain.usecase.user

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.UserRepository
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmUserLogoutUseCase

class ConfirmRepresenterLogoutInteractor(val repository: UserRepository) :
    ConfirmUserLogoutUseCase {

    override fun execute(): Flow<Any> {
        return repository.logoutUser()
    }
}
