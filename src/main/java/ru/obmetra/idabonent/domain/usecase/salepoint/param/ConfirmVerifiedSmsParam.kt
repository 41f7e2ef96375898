/*
 * Holds an SMS code together with the phone number it is confirmed for.
 */
package ru.obmetra.idabonent.domain.usecase.salepoint.param

class ConfirmVerifiedSmsParam(
    val code: String,
    val phone: String,
)
