/*
 * Wraps an optional photo file that must be passed explicitly, since it has no default.
 */
package ru.obmetra.idabonent.domain.usecase.activation.param

import java.io.File

data class ConfirmPhotoRegistrationParam(
    val photo: File?
)
