/*
 * Fixes BaseUseCaseAll to a ConfirmCodeSberAuthParam input and a Flow of ActivationModel, the same
 * result type as ConfirmCodeUseCase.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmCodeSberAuthParam
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

interface ConfirmCodeSberAuthUseCase : BaseUseCaseAll<ConfirmCodeSberAuthParam, Flow<ActivationModel>>
