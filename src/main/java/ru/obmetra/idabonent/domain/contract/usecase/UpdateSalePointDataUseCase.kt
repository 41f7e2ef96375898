/*
 * Takes an UpdateSalePointDataParam and returns a Flow of one SalePointModel, the element type of
 * GetSalePointListUseCase's list.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.salepoint.param.UpdateSalePointDataParam
import ru.obmetra.idabonent.domain.model.representer.SalePointModel

interface UpdateSalePointDataUseCase : BaseUseCaseAll<UpdateSalePointDataParam, Flow<SalePointModel>>
