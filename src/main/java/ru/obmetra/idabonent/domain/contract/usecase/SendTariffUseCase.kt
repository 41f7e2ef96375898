/*
 * Takes a GetActivationWithTariffParam and returns a Flow of ActivationModel.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.tariff.param.GetActivationWithTariffParam
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

interface SendTariffUseCase : BaseUseCaseAll<GetActivationWithTariffParam, Flow<ActivationModel>>
