/*
 * Sealed set of user intents for the payment activation screen: check an invoice, create one, or
 * confirm one with an integer parameter.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.payment.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction

sealed class PaymentActivationAction : DtkBaseAction {

    object CheckInvoiceAction : PaymentActivationAction()

    object SendCreateInvoiceAction : PaymentActivationAction()

    data class ConfirmInvoiceAction(
        val param: Int
    ) : PaymentActivationAction()

}
