/*
 * Sealed set of intermediate results that PaymentActivationReducer folds into
 * PaymentActivationViewState. LoadingChange carries its own flag, so one type both starts and ends
 * loading.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.payment.flow

import ru.obmetra.idabonent.domain.model.payment.InvoiceModel

sealed class PaymentActivationChange {

    data class LoadingChange(val isLoading: Boolean) : PaymentActivationChange()

    data class ErrorChange(
        val message: String
    ) : PaymentActivationChange()

    data class SuccessCreateInvoiceChange(
        val invoice: InvoiceModel
    ) : PaymentActivationChange()

    object CompletedStepChange : PaymentActivationChange()
}
