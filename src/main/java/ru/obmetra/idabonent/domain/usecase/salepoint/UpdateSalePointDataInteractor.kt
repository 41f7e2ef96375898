/*
 * Saves a sale point's schedule and then its state as two repository calls in sequence. The
 * returned flow carries the models emitted by the state update.
 */
package ru.obmetra.idabonent.domain.usecase.salepoint

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat

import ru.obmetra.idabonent.domain.contract.repository.SalePointRepository
import ru.obmetra.idabonent.domain.contract.usecase.UpdateSalePointDataUseCase
import ru.obmetra.idabonent.domain.model.representer.SalePointModel
import ru.obmetra.idabonent.domain.usecase.salepoint.param.UpdateSalePointDataParam

@FlowPreview
class UpdateSalePointDataInteractor(
    private val repository: SalePointRepository
) : UpdateSalePointDataUseCase {

  override fun execute(param: UpdateSalePointDataParam): Flow<SalePointModel> {
    with(param) {
      // flatMapConcat starts one state update for each value the schedule flow emits, one after
      // another. If the schedule update fails, the state update never runs.
      return repository.updateSalePointSchedule(idPoint, schedule)
          .flatMapConcat { repository.updateSalePointState(idPoint, idState) }
    }
  }
}
