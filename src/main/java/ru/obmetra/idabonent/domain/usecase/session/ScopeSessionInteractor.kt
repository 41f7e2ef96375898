/*
 * Asks SessionRepository for the session scope of one partner and returns its Flow of
 * ScopeSessionModel as is. Only idPartner is taken from the param.
 */
package ru.obmetra.idabonent.domain.usecase.session

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.SessionRepository
import ru.obmetra.idabonent.domain.contract.usecase.ScopeSessionUseCase
import ru.obmetra.idabonent.domain.model.ScopeSessionModel
import ru.obmetra.idabonent.domain.usecase.session.param.ScopeSessionParam

internal class ScopeSessionInteractor(private val repository: SessionRepository) :
    ScopeSessionUseCase {

    override fun execute(param: ScopeSessionParam): Flow<ScopeSessionModel> {
        return repository.scopeSession(idPartner = param.idPartner)
    }
}
