/*
 * Takes an UpdateSessionParam and returns a Flow of SessionModel, as CreateSessionUseCase does.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.session.param.UpdateSessionParam
import ru.obmetra.idabonent.domain.model.SessionModel

interface UpdateSessionUseCase : BaseUseCaseAll<UpdateSessionParam, Flow<SessionModel>>
