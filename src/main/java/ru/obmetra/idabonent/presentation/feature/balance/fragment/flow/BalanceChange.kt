/*
 * Lists the results the balance flow hands to the reducer. They cover loading and loaded data,
 * commission and actual-cost outcomes, invoice creation and errors.
 */
package ru.obmetra.idabonent.presentation.feature.balance.fragment.flow

import ru.obmetra.idabonent.domain.model.common.CodeCountryModel
import ru.obmetra.idabonent.domain.model.payment.CommissionModel
import ru.obmetra.idabonent.domain.model.payment.InvoiceModel

sealed class BalanceChange {
    object LoadingData : BalanceChange()
    class SuccessData(
        val commission: CommissionModel,
        val codes: List<CodeCountryModel>
    ) : BalanceChange()

    /**
     * Carries the calculated commission amount, while WithoutCommission carries none.
     */
    class WithCommission(val commission: Double) : BalanceChange()
    object WithoutCommission : BalanceChange()
    object ActualCost : BalanceChange()
    object DontActualCost : BalanceChange()
    object DontCalculateCommission : BalanceChange()
    object LoadingCreateInvoice : BalanceChange()
    class SuccessCreateInvoice(val model: InvoiceModel) : BalanceChange()
    /**
     * The reducer passes this message unchanged into the error state.
     */
    class ErrorChange(val message: String) : BalanceChange()
}
