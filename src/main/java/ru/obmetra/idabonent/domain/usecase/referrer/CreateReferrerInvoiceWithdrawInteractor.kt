/*
 * Implements ReferrerWithdrawToPhoneUseCase by passing the phone and cost to ReferrerRepository's
 * withdraw-to-phone-balance call.
 */
package ru.obmetra.idabonent.domain.usecase.referrer

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.ReferrerRepository
import ru.obmetra.idabonent.domain.contract.usecase.ReferrerWithdrawToPhoneUseCase
import ru.obmetra.idabonent.domain.usecase.referrer.param.ReferrerWithdrawParam

class CreateReferrerInvoiceWithdrawInteractor(
    private val referrerRepository: ReferrerRepository
) : ReferrerWithdrawToPhoneUseCase {
    override fun execute(param: ReferrerWithdrawParam): Flow<Any> {
        // Nothing is mapped, so the repository's flow reaches callers unchanged as Flow<Any>.
        return referrerRepository.createWithdrawToPhoneBalance(param.phone, param.cost)
    }
}
