/*
 * Immutable value holder that wraps a single code string and compares by value.
 */
package ru.obmetra.idabonent.domain.usecase.activation.param

data class ConfirmPromocodeParam(
    val code: String
)
