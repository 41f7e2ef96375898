/*
 * Looks up the SIMs still remaining at a sale point, as barcode models, by passing the point id to
 * the repository.
 */
package ru.obmetra.idabonent.domain.usecase.salepoint

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.contract.repository.SalePointRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetSalePointRemainingSimsUseCase
import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel
import ru.obmetra.idabonent.domain.usecase.salepoint.param.GetSalePointRemainingSimsParam

class GetSalePointRemainingSimsInteractor(private val repository: SalePointRepository) :
    GetSalePointRemainingSimsUseCase {

  /**
   * Only idPoint is read, and an empty list would come straight from the repository, since nothing
   * is added or removed here.
   */
  override fun execute(param: GetSalePointRemainingSimsParam): Flow<List<SalePointBarcodeModel>> {
    return repository.fetchRemainingSims(param.idPoint)
  }
}
