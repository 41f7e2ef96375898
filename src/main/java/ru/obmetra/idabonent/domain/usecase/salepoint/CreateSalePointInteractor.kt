/*
 * Creates a sale point by unpacking every field of the adding parameter into one repository call.
 * The repository's flow goes back to the caller unchanged.
 */
package ru.obmetra.idabonent.domain.usecase.salepoint

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.contract.repository.SalePointRepository
import ru.obmetra.idabonent.domain.contract.usecase.CreateSalePointUseCase
import ru.obmetra.idabonent.domain.usecase.salepoint.param.AddingSalePointParam

class CreateSalePointInteractor(
  private val repository: SalePointRepository
) : CreateSalePointUseCase {

  override fun execute(param: AddingSalePointParam): Flow<Any> {
    return with(param) {
      // The arguments are positional, so their order must follow the createSalePoint signature.
      repository.createSalePoint(phone, code, email, title, ownerName, address, photoFile, schedule)
    }
  }
}
