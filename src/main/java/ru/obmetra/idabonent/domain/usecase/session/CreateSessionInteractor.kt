/*
 * Forwards a session-creation request to SessionRepository, copying the network type, secret,
 * partner and app-market ids and app analytics out of CreateSessionParam as named arguments. It
 * returns the repository's Flow of SessionModel unchanged.
 */
package ru.obmetra.idabonent.domain.usecase.session

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.SessionRepository
import ru.obmetra.idabonent.domain.contract.usecase.CreateSessionUseCase
import ru.obmetra.idabonent.domain.model.SessionModel
import ru.obmetra.idabonent.domain.usecase.session.param.CreateSessionParam

internal class CreateSessionInteractor(private val repository: SessionRepository) :
    CreateSessionUseCase {

    override fun execute(param: CreateSessionParam): Flow<SessionModel> {
        return repository.createSession(
            networkType = param.networkType,
            secret = param.secret,
            idPartner = param.idPartner,
            idAppMarket = param.idAppMarket,
            appAnalytics = param.appAnalytics
        )
    }
}
