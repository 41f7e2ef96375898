/*
 * Specializes BaseUseCaseAll with a DeleteSimParam and an untyped Flow<Any> result.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.salepoint.param.DeleteSimParam

interface DeleteSimUseCase : BaseUseCaseAll<DeleteSimParam, Flow<Any>>
