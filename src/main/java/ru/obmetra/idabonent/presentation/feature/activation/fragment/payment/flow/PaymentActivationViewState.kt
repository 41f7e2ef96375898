/*
 * Holds the payment activation screen's state as an immutable data class. Each method returns a
 * new state built with copy, so callers replace the whole state instead of changing it.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.payment.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.payment.InvoiceModel

data class PaymentActivationViewState(
    val isIdle: Boolean = false,

    val isLoadingInvoice: Boolean = false,
    val invoice: InvoiceModel? = null,
    val errorMessage: String? = null

) : DtkBaseState {

    /**
     * Only the two flags change, so invoice and errorMessage from earlier states carry over.
     */
    fun loadingCreateInvoiceState(isLoading: Boolean): PaymentActivationViewState {
        return copy(
            isIdle = false,
            isLoadingInvoice = isLoading
        )
    }

    fun successCreateInvoiceState(invoice: InvoiceModel): PaymentActivationViewState {
        // Turns isLoadingInvoice off once the invoice arrives.
        return copy(
            isIdle = false,
            isLoadingInvoice = false,
            invoice = invoice
        )
    }

    /**
     * Clears loading and sets the message, while any earlier invoice stays set.
     */
    fun errorCreateInvoiceState(message: String): PaymentActivationViewState {
        return copy(
            isIdle = false,
            isLoadingInvoice = false,
            errorMessage = message
        )
    }

    /**
     * Leaves every other field as it is.
     */
    fun completedStepState(): PaymentActivationViewState {
        return copy(isIdle = true)
    }
    
}
