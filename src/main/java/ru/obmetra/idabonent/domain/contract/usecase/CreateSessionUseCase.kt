/*
 * Takes a CreateSessionParam and returns a Flow of SessionModel, the same result as
 * UpdateSessionUseCase.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.session.param.CreateSessionParam
import ru.obmetra.idabonent.domain.model.SessionModel

interface CreateSessionUseCase : BaseUseCaseAll<CreateSessionParam, Flow<SessionModel>>
