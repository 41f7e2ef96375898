/*
 * Updates the session with the app's actual version code by delegating to
 * SessionRepository.updateSession. It returns the repository's Flow of SessionModel unchanged.
 */
package ru.obmetra.idabonent.domain.usecase.session

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.SessionRepository
import ru.obmetra.idabonent.domain.contract.usecase.UpdateSessionUseCase
import ru.obmetra.idabonent.domain.model.SessionModel
import ru.obmetra.idabonent.domain.usecase.session.param.UpdateSessionParam

internal class UpdateSessionInteractor(private val repository: SessionRepository) :
    UpdateSessionUseCase {

    override fun execute(param: UpdateSessionParam): Flow<SessionModel> {
        return repository.updateSession(appVersionCode = param.actualVersionCode)
    }
}
