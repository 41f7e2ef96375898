/*
 * Carries a phone number and a cost, both held as strings.
 */
package ru.obmetra.idabonent.domain.usecase.payment.param

data class CreateInvoiceBalanceParam(
    val phone: String,
    val cost: String,
)
