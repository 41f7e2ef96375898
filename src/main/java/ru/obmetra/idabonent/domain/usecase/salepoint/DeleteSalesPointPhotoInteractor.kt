/*
 * Deletes one photo of a sales point by passing the point id and the photo id to the repository
 * and returning its flow as is.
 */
package ru.obmetra.idabonent.domain.usecase.salepoint

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.contract.repository.SalePointRepository
import ru.obmetra.idabonent.domain.contract.usecase.DeleteSalesPointPhotoUseCase
import ru.obmetra.idabonent.domain.usecase.salepoint.param.DeleteSalesPointPhotoParam

class DeleteSalesPointPhotoInteractor(
    private val repository: SalePointRepository
) : DeleteSalesPointPhotoUseCase {

  /**
   * With a Flow<Any> result, callers get whatever the repository emits, with no mapping here.
   */
  override fun execute(param: DeleteSalesPointPhotoParam): Flow<Any> {
    return with(param) {
      repository.deleteSalesPointPhoto(salesPointId, photoId)
    }
  }
}
