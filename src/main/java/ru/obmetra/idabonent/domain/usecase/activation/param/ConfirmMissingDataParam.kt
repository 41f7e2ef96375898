/*
 * Pairs an address and a sex string, neither of which can be null.
 */
package ru.obmetra.idabonent.domain.usecase.activation.param

data class ConfirmMissingDataParam(
    val address: String,
    val sex: String
)
