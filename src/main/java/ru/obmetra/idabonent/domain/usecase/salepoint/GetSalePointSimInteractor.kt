/*
 * Checks SIMs at a sale point by a single ICC id and a from-to range of ICC ids. All four values
 * are forwarded to the repository fetch call.
 */
package ru.obmetra.idabonent.domain.usecase.salepoint

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.contract.repository.SalePointRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetSalePointSimUseCase
import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel
import ru.obmetra.idabonent.domain.usecase.salepoint.param.GetSalePointSimParam

class GetSalePointSimInteractor(
  private val repository: SalePointRepository
) : GetSalePointSimUseCase {

  override fun execute(param: GetSalePointSimParam): Flow<List<SalePointBarcodeModel>> {
    return with(param) {
      // The values pass through unchanged, so this class validates neither the range bounds nor
      // the single id.
      repository.fetchCheckSim(idPoint, iccId, fromIccId, toIccId)
    }
  }
}
