/*
 * Holds a transfer date, kept as a plain string with no parsing.
 */
package ru.obmetra.idabonent.domain.usecase.mnp.param

data class MnpTransferDateParam(
    val date: String,
)
