/*
 * Requests a confirmation code for a representer's phone by delegating straight to the repository;
 * the flow's values are untyped, so callers get no typed result.
 */
package ru.obmetra.idabonent.domain.usecase.user

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.UserRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetUserRequestCodeUseCase
import ru.obmetra.idabonent.domain.usecase.user.param.GetUserRequestCodeParam

class GetRepresenterRequestCodeInteractor(val repository: UserRepository) :
    GetUserRequestCodeUseCase {
    override fun execute(param: GetUserRequestCodeParam): Flow<Any> {
        return repository.requestCodePhone(phone = param.phone)
    }
}
