/*
 * Wraps a single code string in its own distinct value type.
 */
package ru.obmetra.idabonent.domain.usecase.activation.param

data class ConfirmCodeSberAuthParam(
    val code: String
)
