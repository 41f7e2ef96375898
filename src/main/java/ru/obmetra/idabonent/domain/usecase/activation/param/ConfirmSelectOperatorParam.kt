/*
 * Value holder that pairs two integer ids, a country id and an operator id, and compares by value.
 */
package ru.obmetra.idabonent.domain.usecase.activation.param

data class ConfirmSelectOperatorParam(
    val idCountry: Int,
    val idOperator: Int
)
