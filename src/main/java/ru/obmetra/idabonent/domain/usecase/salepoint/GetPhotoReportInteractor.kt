/*
 * Fetches the photo report of one sales point, as a list of photo models. It delegates to the
 * repository using only the id from the parameter.
 */
package ru.obmetra.idabonent.domain.usecase.salepoint

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.contract.repository.SalePointRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetPhotoReportUseCase
import ru.obmetra.idabonent.domain.model.representer.SalePointPhotoModel
import ru.obmetra.idabonent.domain.usecase.salepoint.param.GetPhotoReportParam

@FlowPreview
class GetPhotoReportInteractor(private val repository: SalePointRepository) :
    GetPhotoReportUseCase {

  /**
   * The list arrives exactly as the repository emits it, with no filtering or sorting here.
   */
  override fun execute(param: GetPhotoReportParam): Flow<List<SalePointPhotoModel>> {
    return repository.fetchPhotoReport(param.salesPointId)
  }
}
