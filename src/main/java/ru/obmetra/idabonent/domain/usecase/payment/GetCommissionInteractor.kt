/*
 * Returns the common repository's commission flow directly. It makes the same fetchCommission call
 * as GetPaymentBalanceStateInteractor.
 */
package ru.obmetra.idabonent.domain.usecase.payment

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.CommonRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetCommissionUseCase
import ru.obmetra.idabonent.domain.model.payment.CommissionModel

class GetCommissionInteractor(
    private val repository: CommonRepository,
) : GetCommissionUseCase {

    override fun execute():  Flow<CommissionModel> = repository.fetchCommission()
}
