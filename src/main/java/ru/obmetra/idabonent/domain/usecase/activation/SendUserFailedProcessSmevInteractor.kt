/*
 * Passes the boolean parameter to the repository as the confirm flag of the SMEV process call and
 * returns the resulting flow as it is.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.usecase.SendUserFailedProcessSmevUseCase

class SendUserFailedProcessSmevInteractor(
    private val repository: CardRepository
) : SendUserFailedProcessSmevUseCase {
    override fun execute(param: Boolean): Flow<Any> {
        return repository.sendProcessSmev(confirm = param)
    }
}
