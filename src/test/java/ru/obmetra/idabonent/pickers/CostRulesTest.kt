/*
 * Calls the amount and commission interactors directly, without any screen. Each execute returns a
 * flow, and single() inside runBlocking takes its one value. The range case compares result class
 * names, and the commission case compares results by equality.
 */
package ru.obmetra.idabonent.pickers

import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.obmetra.idabonent.domain.model.payment.CommissionModel
import ru.obmetra.idabonent.domain.model.payment.CommissionTypeModel
import ru.obmetra.idabonent.domain.model.payment.StateModel
import ru.obmetra.idabonent.domain.usecase.payment.result.GetCalculateCommissionResult.DontCalculateCommission
import ru.obmetra.idabonent.domain.usecase.payment.result.GetCalculateCommissionResult.WithCommission
import ru.obmetra.idabonent.domain.usecase.payment.result.GetCalculateCommissionResult.WithoutCommission
import ru.obmetra.idabonent.domain.usecase.payment.GetActualCostInteractor
import ru.obmetra.idabonent.domain.usecase.payment.GetCalculateCommissionInteractor
import ru.obmetra.idabonent.domain.usecase.payment.param.GetActualCostParam
import ru.obmetra.idabonent.domain.usecase.payment.param.GetCalculateCommissionParam

/** The balance screen's amount rules: the allowed range and the sum with commission. */
class CostRulesTest {
    private fun actual(cost: String, min: Int, max: Int) = runBlocking { GetActualCostInteractor().execute(GetActualCostParam(cost, min, max)).single() }

    @Test
    fun amountMustBeWithinRange() {
        // The bounds are inclusive: with 10..100, "10" and "100" pass while "9", "101" and an
        // empty string fail. With a max of 0, "100000" is still expected to pass.
        assertEquals(
            listOf("DontActualCost", "ActualCost", "ActualCost", "DontActualCost", "DontActualCost", "ActualCost"),
            listOf(actual("9", 10, 100), actual("10", 10, 100), actual("100", 10, 100), actual("101", 10, 100), actual("", 10, 100), actual("100000", 10, 0))
                .map { it::class.simpleName },
        )
    }

    /**
     * Only the commission type and value change between cases; every other CommissionModel field
     * is the same each time.
     */
    private fun withCommission(cost: String, type: CommissionTypeModel, value: Double) = runBlocking {
        GetCalculateCommissionInteractor().execute(GetCalculateCommissionParam(cost, CommissionModel(type, StateModel.Active, value, "", 15000, 10))).single()
    }

    @Test
    fun sumWithFixedOrPercentCommission() {
        // For 200, type 1 at 5 gives 210 (a percentage) and type 0 at 30 gives 230 (a fixed
        // addition). A zero value gives WithoutCommission, and an empty amount gives
        // DontCalculateCommission.
        assertEquals(
            listOf(WithCommission(210.0), WithCommission(230.0), WithoutCommission, DontCalculateCommission),
            listOf(
                withCommission("200", CommissionTypeModel.getType(1), 5.0),
                withCommission("200", CommissionTypeModel.getType(0), 30.0),
                withCommission("200", CommissionTypeModel.getType(1), 0.0),
                withCommission("", CommissionTypeModel.getType(1), 5.0),
            ),
        )
    }
}
