/*
 * Maps each PaymentActivationChange to the matching PaymentActivationViewState transition, so
 * every new state comes only from the current state and one change.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.payment.flow

class PaymentActivationReducer :
    (PaymentActivationViewState, PaymentActivationChange) -> PaymentActivationViewState {

    override fun invoke(
        state: PaymentActivationViewState,
        change: PaymentActivationChange,
    ) = when (change) {
        is PaymentActivationChange.LoadingChange -> state.loadingCreateInvoiceState(change.isLoading)
        is PaymentActivationChange.SuccessCreateInvoiceChange -> state.successCreateInvoiceState(change.invoice)
        is PaymentActivationChange.ErrorChange -> state.errorCreateInvoiceState(change.message)
        is PaymentActivationChange.CompletedStepChange -> state.completedStepState()
    }
}
