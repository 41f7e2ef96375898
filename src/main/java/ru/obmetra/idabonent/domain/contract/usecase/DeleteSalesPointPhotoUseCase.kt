/*
 * Specializes BaseUseCaseAll with a DeleteSalesPointPhotoParam and a Flow<Any>, so emissions carry
 * no typed data.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.salepoint.param.DeleteSalesPointPhotoParam

interface DeleteSalesPointPhotoUseCase :
    BaseUseCaseAll<DeleteSalesPointPhotoParam, Flow<Any>>
