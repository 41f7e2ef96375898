/*
 * Specializes BaseUseCaseAll with a GetPhotoReportParam and a Flow whose each emission is a whole
 * list of SalePointPhotoModel.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.model.representer.SalePointPhotoModel
import ru.obmetra.idabonent.domain.usecase.salepoint.param.GetPhotoReportParam

interface GetPhotoReportUseCase :
    BaseUseCaseAll<GetPhotoReportParam, Flow<List<SalePointPhotoModel>>>
