/*
 * Supplies the sale point list by returning the repository's fetch result directly, without any
 * parameter.
 */
package ru.obmetra.idabonent.domain.usecase.salepoint

import ru.obmetra.idabonent.domain.contract.repository.SalePointRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetSalePointListUseCase

class GetSalePointListInteractor(private val repository: SalePointRepository) :
    GetSalePointListUseCase {

  /**
   * The return type is inferred from fetchSalePointList, so it changes whenever that signature
   * changes.
   */
  override fun execute() = repository.fetchSalePointList()
}
