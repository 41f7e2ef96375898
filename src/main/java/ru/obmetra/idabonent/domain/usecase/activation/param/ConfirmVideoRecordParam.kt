/*
 * Carries a video file and an Int callback; data-class equality also compares the lambda, which
 * for lambdas means identity.
 */
package ru.obmetra.idabonent.domain.usecase.activation.param

import java.io.File

data class ConfirmVideoRecordParam(
    val videoRecordFile: File,
    val onProgress: (Int) -> Unit
)
