/*
 * Takes an UploadSalePointSimParam and returns a Flow typed Any, carrying no typed result.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.salepoint.param.UploadSalePointSimParam

interface UploadSalePointSimUseCase : BaseUseCaseAll<UploadSalePointSimParam, Flow<Any>>
