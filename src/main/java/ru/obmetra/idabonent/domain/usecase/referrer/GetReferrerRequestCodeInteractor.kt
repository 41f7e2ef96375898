/*
 * Serves GetUserRequestCodeUseCase for referrers by asking ReferrerRepository to request a code
 * for the given phone.
 */
package ru.obmetra.idabonent.domain.usecase.referrer

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.ReferrerRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetUserRequestCodeUseCase
import ru.obmetra.idabonent.domain.usecase.user.param.GetUserRequestCodeParam

class GetReferrerRequestCodeInteractor(
    private val repository: ReferrerRepository
) : GetUserRequestCodeUseCase {

    override fun execute(param: GetUserRequestCodeParam): Flow<Any> {
        // Only the phone is passed on, and the repository's flow is returned as is.
        return repository.requestCodePhone(param.phone)
    }
}
