/*
 * Asks the repository to send a verification request for a phone number and returns the resulting
 * flow to the caller.
 */
package ru.obmetra.idabonent.domain.usecase.salepoint

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.contract.repository.SalePointRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetVerificationRequestUseCase
import ru.obmetra.idabonent.domain.usecase.salepoint.param.GetVerificationSmsRequestParam

class GetVerificationRequestInteractor(
  private val repository: SalePointRepository
) : GetVerificationRequestUseCase {

  override fun execute(param: GetVerificationSmsRequestParam): Flow<Any> {
    // Only the phone is taken from the parameter, and its format is not checked here.
    return with(param) { repository.sendVerificationRequest(phone) }
  }
}
