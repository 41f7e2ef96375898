/*
 * Wraps a single required face image file as an immutable value.
 */
package ru.obmetra.idabonent.domain.usecase.activation.param

import java.io.File

data class ConfirmFaceParam(
    val faceFile: File
)
