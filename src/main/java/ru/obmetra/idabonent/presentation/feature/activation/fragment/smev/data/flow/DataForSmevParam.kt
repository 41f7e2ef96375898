/*
 * Holds the email, phone and snils values to send; each one may be null.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.data.flow

data class DataForSmevParam(
    val email: String? = null,
    val phone: String? = null,
    val snils: String? = null,
)
