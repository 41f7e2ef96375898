/*
 * Takes a GetVerificationSmsRequestParam and returns a Flow typed Any, so no typed result comes
 * back.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.salepoint.param.GetVerificationSmsRequestParam

interface GetVerificationRequestUseCase : BaseUseCaseAll<GetVerificationSmsRequestParam, Flow<Any>>
