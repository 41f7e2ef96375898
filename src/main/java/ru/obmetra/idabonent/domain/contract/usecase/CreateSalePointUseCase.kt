/*
 * Takes an AddingSalePointParam and returns a Flow typed Any.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.salepoint.param.AddingSalePointParam

interface CreateSalePointUseCase : BaseUseCaseAll<AddingSalePointParam, Flow<Any>>
