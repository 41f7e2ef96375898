/*
 * Specializes BaseUseCaseAll with an UpdateSalePointScheduleParam and a Flow emitting the
 * resulting SalePointModel rather than an untyped acknowledgement.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.model.representer.SalePointModel
import ru.obmetra.idabonent.domain.usecase.salepoint.param.UpdateSalePointScheduleParam

interface UpdateSalePointScheduleUseCase :
    BaseUseCaseAll<UpdateSalePointScheduleParam, Flow<SalePointModel>>
