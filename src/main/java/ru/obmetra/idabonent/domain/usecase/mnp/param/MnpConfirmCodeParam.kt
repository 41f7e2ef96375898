/*
 * Holds the code and the phone number that are sent together to confirm a code.
 */
package ru.obmetra.idabonent.domain.usecase.mnp.param

data class MnpConfirmCodeParam(
    val code: String,
    val phone: String,
)
