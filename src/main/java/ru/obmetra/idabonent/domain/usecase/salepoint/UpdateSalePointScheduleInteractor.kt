/*
 * Updates only the schedule of a sale point through the repository and returns the resulting sale
 * point model flow.
 */
package ru.obmetra.idabonent.domain.usecase.salepoint

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.contract.repository.SalePointRepository
import ru.obmetra.idabonent.domain.contract.usecase.UpdateSalePointScheduleUseCase
import ru.obmetra.idabonent.domain.model.representer.SalePointModel
import ru.obmetra.idabonent.domain.usecase.salepoint.param.UpdateSalePointScheduleParam

@FlowPreview
class UpdateSalePointScheduleInteractor(
  private val repository: SalePointRepository
) : UpdateSalePointScheduleUseCase {

  /**
   * Makes the same schedule call as UpdateSalePointDataInteractor but stops there, leaving the
   * point's state unchanged.
   */
  override fun execute(param: UpdateSalePointScheduleParam): Flow<SalePointModel> {
    with(param) {
      return repository.updateSalePointSchedule(idPoint, schedule)
    }
  }
}
