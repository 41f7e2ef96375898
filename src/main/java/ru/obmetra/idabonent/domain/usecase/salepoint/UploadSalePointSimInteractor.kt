/*
 * Forwards a sale-point SIM upload to SalePointRepository.uploadSim, unpacking the point id and
 * the list of ICC ids from the parameter object.
 */
package ru.obmetra.idabonent.domain.usecase.salepoint

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.SalePointRepository
import ru.obmetra.idabonent.domain.contract.usecase.UploadSalePointSimUseCase
import ru.obmetra.idabonent.domain.usecase.salepoint.param.UploadSalePointSimParam

class UploadSalePointSimInteractor(
    private val repository: SalePointRepository,
) : UploadSalePointSimUseCase {

    /**
     * Returns the repository's flow unchanged, with no mapping or error handling here.
     */
    override fun execute(param: UploadSalePointSimParam): Flow<Any> =
        repository.uploadSim(
            param.idPoint,
            param.iccIds
        )
}
