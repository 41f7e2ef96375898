/*
 * Takes a ConfirmSelectOperatorParam through BaseUseCaseAll.execute and returns a Flow of
 * ActivationModel, as the company and tariff selections do.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmSelectOperatorParam
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

interface ConfirmSelectOperatorUseCase : BaseUseCaseAll<ConfirmSelectOperatorParam, Flow<ActivationModel>>
