/*
 * Wraps one code string in a value with data-class equality.
 */
package ru.obmetra.idabonent.domain.usecase.activation.param

data class ConfirmCodeParam(val code: String)
