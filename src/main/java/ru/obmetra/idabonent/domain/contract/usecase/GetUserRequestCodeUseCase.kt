/*
 * Takes a GetUserRequestCodeParam and returns a Flow typed Any, unlike the parameterless
 * GetRequestCodeUseCase.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.user.param.GetUserRequestCodeParam

interface GetUserRequestCodeUseCase : BaseUseCaseAll<GetUserRequestCodeParam, Flow<Any>>
