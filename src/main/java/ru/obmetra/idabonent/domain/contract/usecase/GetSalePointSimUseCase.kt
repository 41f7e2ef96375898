/*
 * Takes a GetSalePointSimParam and returns a Flow of SalePointBarcodeModel lists rather than plain
 * sale point models.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.salepoint.param.GetSalePointSimParam
import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel

interface GetSalePointSimUseCase : BaseUseCaseAll<GetSalePointSimParam, Flow<List<SalePointBarcodeModel>>>
