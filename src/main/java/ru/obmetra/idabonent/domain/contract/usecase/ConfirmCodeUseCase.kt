/*
 * Fixes BaseUseCaseAll to a ConfirmCodeParam input; execute returns a Flow that emits
 * ActivationModel values for the caller.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmCodeParam
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

interface ConfirmCodeUseCase : BaseUseCaseAll<ConfirmCodeParam, Flow<ActivationModel>>
