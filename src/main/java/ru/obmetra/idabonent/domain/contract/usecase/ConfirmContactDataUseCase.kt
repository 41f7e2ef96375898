/*
 * Fixes BaseUseCaseAll to a ConfirmContactDataParam input, so callers get an ActivationModel by
 * collecting the returned Flow.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmContactDataParam
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

interface ConfirmContactDataUseCase : BaseUseCaseAll<ConfirmContactDataParam, Flow<ActivationModel>>
