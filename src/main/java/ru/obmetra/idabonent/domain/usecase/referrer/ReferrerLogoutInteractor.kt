/*
 * Logs the user out through the repository and returns its logout flow as it is, with no mapping
 * or error handling.
 */
package ru.obmetra.idabonent.domain.usecase.referrer

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.contract.repository.ReferrerRepository
import ru.obmetra.idabonent.domain.contract.usecase.ReferrerLogoutUseCase

class ReferrerLogoutInteractor constructor(
    private val repository: ReferrerRepository,
) : ReferrerLogoutUseCase {

    override fun execute(): Flow<Any> = repository.logoutUser()

}
