/*
 * Computes the total to pay for a cost string and a commission, and wraps one of three results in
 * a flowOf flow without calling any repository. An empty or unparseable cost gives
 * DontCalculateCommission. Otherwise the commission amount decides between WithoutCommission and
 * WithCommission.
 */
package ru.obmetra.idabonent.domain.usecase.payment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import ru.obmetra.idabonent.domain.contract.usecase.GetCalculateCommissionUseCase
import ru.obmetra.idabonent.domain.model.payment.CommissionTypeModel
import ru.obmetra.idabonent.domain.usecase.payment.param.GetCalculateCommissionParam
import ru.obmetra.idabonent.domain.usecase.payment.result.GetCalculateCommissionResult
import ru.obmetra.idabonent.domain.usecase.payment.result.GetCalculateCommissionResult.DontCalculateCommission
import ru.obmetra.idabonent.domain.usecase.payment.result.GetCalculateCommissionResult.WithCommission
import ru.obmetra.idabonent.domain.usecase.payment.result.GetCalculateCommissionResult.WithoutCommission

class GetCalculateCommissionInteractor : GetCalculateCommissionUseCase {

    override fun execute(param: GetCalculateCommissionParam): Flow<GetCalculateCommissionResult> {
        val commission = param.commission
        val cost = param.cost

        if (cost.isEmpty()) return flowOf(DontCalculateCommission)

        // The cost is parsed as a double, so a long digit string still gives a sum; a cost that does
        // not parse gives no result at all.
        val sum = cost.toDoubleOrNull() ?: return flowOf(DontCalculateCommission)

        // WithCommission carries the cost plus the commission. For cost "200" and commission 5,
        // Fixed gives 205, and Percent gives 200 + 5 / 100 * 200 = 210.
        return when {
            // The zero check is exact and runs only after parsing. A zero commission returns
            // WithoutCommission instead of a WithCommission that holds the unchanged sum.
            commission.commission == 0.0 -> flowOf(WithoutCommission)
            else -> flowOf(
                WithCommission(
                    when (commission.type) {
                        is CommissionTypeModel.Fixed -> sum + commission.commission
                        is CommissionTypeModel.Percent -> sum + (commission.commission / 100 * sum)
                    }
                )
            )
        }
    }
}
