/*
 * Removes a SIM, identified by its ICC id, from a sales point by passing both ids straight to the
 * repository.
 */
package ru.obmetra.idabonent.domain.usecase.salepoint

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.contract.repository.SalePointRepository
import ru.obmetra.idabonent.domain.contract.usecase.DeleteSimUseCase
import ru.obmetra.idabonent.domain.usecase.salepoint.param.DeleteSimParam

class DeleteSimInteractor(private val repository: SalePointRepository) :
    DeleteSimUseCase {

  /**
   * Returns the repository flow untouched, so any error it raises reaches the collector.
   */
  override fun execute(param: DeleteSimParam): Flow<Any> {
    return with(param) {
      repository.deleteSim(salesPointID, iccId)
    }
  }
}
