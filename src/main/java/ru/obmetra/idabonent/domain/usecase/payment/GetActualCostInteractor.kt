/*
 * Decides whether an entered cost string falls within a min and max range, and wraps either
 * ActualCost or DontActualCost in a flowOf flow. No repository is used. The checks run in order:
 * empty cost, then zero max, then parse and range.
 */
package ru.obmetra.idabonent.domain.usecase.payment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import ru.obmetra.idabonent.domain.contract.usecase.GetActualCostUseCase
import ru.obmetra.idabonent.domain.usecase.payment.param.GetActualCostParam
import ru.obmetra.idabonent.domain.usecase.payment.result.GetActualCostResult
import ru.obmetra.idabonent.domain.usecase.payment.result.GetActualCostResult.ActualCost
import ru.obmetra.idabonent.domain.usecase.payment.result.GetActualCostResult.DontActualCost

class GetActualCostInteractor : GetActualCostUseCase {

    override fun execute(param: GetActualCostParam): Flow<GetActualCostResult> {
        val cost = param.cost
        val minSum = param.min
        val maxSum = param.max

        // An empty cost is never actual. The check comes before parsing, so parsing is not reached.
        if (cost.isEmpty()) return flowOf(DontActualCost)

        // A max of zero turns off the range check, so any non-empty cost counts as actual, even
        // one that does not parse.
        if (maxSum == 0) return flowOf(ActualCost)

        // Both bounds are inclusive: with min 10 and max 500, "500" is actual and "500.5" is not.
        // An unparseable cost gives null, and null == true is false, so it becomes DontActualCost.
        return when (cost.toDoubleOrNull()?.let { it >= minSum && it <= maxSum } == true) {
            true -> flowOf(ActualCost)
            false -> flowOf(DontActualCost)
        }
    }
}
