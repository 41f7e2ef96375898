/*
 * Takes a ConfirmSelectTariffParam through BaseUseCaseAll.execute and returns a Flow of
 * ActivationModel, as the company and operator selections do.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmSelectTariffParam
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

interface ConfirmSelectTariffUseCase : BaseUseCaseAll<ConfirmSelectTariffParam, Flow<ActivationModel>>
