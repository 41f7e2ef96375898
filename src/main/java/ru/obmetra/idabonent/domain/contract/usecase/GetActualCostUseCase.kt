/*
 * Takes a GetActualCostParam and returns a Flow of GetActualCostResult, a dedicated result type
 * rather than a model.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.payment.param.GetActualCostParam
import ru.obmetra.idabonent.domain.usecase.payment.result.GetActualCostResult

interface GetActualCostUseCase : BaseUseCaseAll<GetActualCostParam, Flow<GetActualCostResult>>
