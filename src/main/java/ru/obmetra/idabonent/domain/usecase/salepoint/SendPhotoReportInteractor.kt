/*
 * Uploads a photo to a sales point's report, then deletes the local photo file once the upload
 * flow ends.
 */
package ru.obmetra.idabonent.domain.usecase.salepoint

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

import ru.obmetra.idabonent.domain.contract.repository.SalePointRepository
import ru.obmetra.idabonent.domain.contract.usecase.SendPhotoReportUseCase
import ru.obmetra.idabonent.domain.exception.NullOrEmptyValueException
import ru.obmetra.idabonent.domain.usecase.salepoint.param.SendPhotoReportParam

@FlowPreview
class SendPhotoReportInteractor(
  private val repository: SalePointRepository
) : SendPhotoReportUseCase {

  override fun execute(param: SendPhotoReportParam): Flow<Any> {
    // Wrapping the parameter in a one-item flow makes the null check throw during collection. The
    // collector therefore gets the error as a flow failure, not when execute is called.
    return flowOf(param)
        .onEach { if (it.photoFile == null) throw NullOrEmptyValueException() }
        .flatMapConcat { with(it) { repository.sendPhotoReport(salesPointId, photoFile) } }
        .onCompletion { param.photoFile?.delete() }
  }
}
