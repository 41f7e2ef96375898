/*
 * Holds an optional photo and address, both null when omitted.
 */
package ru.obmetra.idabonent.domain.usecase.activation.param

import java.io.File

data class ConfirmDataRegistrationParam(
    val photo: File? = null,
    val address: String? = null
)
