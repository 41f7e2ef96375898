/*
 * Takes a ScopeSessionParam and returns a Flow of ScopeSessionModel, distinct from the
 * SessionModel of create and update.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.session.param.ScopeSessionParam
import ru.obmetra.idabonent.domain.model.ScopeSessionModel

interface ScopeSessionUseCase : BaseUseCaseAll<ScopeSessionParam, Flow<ScopeSessionModel>>
