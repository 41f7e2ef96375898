/*
 * Holds the one phone number that a phone confirmation carries.
 */
package ru.obmetra.idabonent.domain.usecase.mnp.param

data class MnpConfirmPhoneParam(
    val phone: String,
)
