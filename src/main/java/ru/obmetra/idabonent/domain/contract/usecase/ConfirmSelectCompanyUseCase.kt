/*
 * Takes a ConfirmSelectCompanyParam through BaseUseCaseAll.execute and returns a Flow of
 * ActivationModel, as the operator and tariff selections do.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmSelectCompanyParam
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

interface ConfirmSelectCompanyUseCase : BaseUseCaseAll<ConfirmSelectCompanyParam, Flow<ActivationModel>>
