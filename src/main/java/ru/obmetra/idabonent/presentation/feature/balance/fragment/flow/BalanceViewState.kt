/*
 * Holds the balance screen's state as an immutable value, where each transition returns a changed
 * copy and every transition sets isIdle to false. Loading the commission and country codes,
 * creating an invoice and calculating a commission each have their own flags and fields.
 */
package ru.obmetra.idabonent.presentation.feature.balance.fragment.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.common.CodeCountryModel
import ru.obmetra.idabonent.domain.model.payment.CommissionModel
import ru.obmetra.idabonent.domain.model.payment.InvoiceModel

data class BalanceViewState(
    val isIdle: Boolean = false,
    val isLoadingData: Boolean = false,
    val isActualCost: Boolean = false,
    val isAwaitingCreateInvoice: Boolean = false,
    val commission: CommissionModel? = null,
    val calculateCommission: Double? = null,
    val invoice: InvoiceModel? = null,
    val codeCountries: List<CodeCountryModel>? = null,
    val errorMessage: String? = null,
) : DtkBaseState {

    fun awaitData() = copy(isIdle = false, isLoadingData = true)

    /**
     * errorMessage is not cleared here, so a message from an earlier errorState carries into the
     * loaded state.
     */
    fun successData(model: CommissionModel, codes: List<CodeCountryModel>) =
        copy(
            isIdle = false,
            isLoadingData = false,
            commission = model,
            codeCountries = codes

        )

    fun actualCost() = copy(isIdle = false, isActualCost = true)

    fun dontActualCost() = copy(isIdle = false, isActualCost = false)

    fun awaitCreateInvoice() = copy(isIdle = false, isAwaitingCreateInvoice = true)

    fun successCreateInvoice(model: InvoiceModel) =
        copy(isIdle = false, isAwaitingCreateInvoice = false, invoice = model)

    /**
     * Both wait flags are cleared so a failure ends any pending load or invoice creation. The
     * earlier commission, invoice, codes, isActualCost and calculateCommission are kept.
     */
    fun errorState(message: String) = copy(
        isIdle = false,
        isLoadingData = false,
        isAwaitingCreateInvoice = false,
        errorMessage = message
    )

    fun withCommission(calculateCommission: Double) =
        copy(isIdle = false, calculateCommission = calculateCommission)

    /**
     * Only the calculated amount is reset; the commission model stays.
     */
    fun withoutCommission() = copy(isIdle = false, calculateCommission = null)

}
