/*
 * Specializes BaseUseCaseAll with a GetSalePointRemainingSimsParam and a Flow in which each
 * emission is a full list of SalePointBarcodeModel.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel
import ru.obmetra.idabonent.domain.usecase.salepoint.param.GetSalePointRemainingSimsParam

interface GetSalePointRemainingSimsUseCase :
    BaseUseCaseAll<GetSalePointRemainingSimsParam, Flow<List<SalePointBarcodeModel>>>
