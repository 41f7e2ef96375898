/*
 * Value holder for a signature file that may be null and a list of operator option models that may
 * also be null.
 */
package ru.obmetra.idabonent.domain.usecase.activation.param

import java.io.File

import ru.obmetra.idabonent.domain.model.operator.OperatorModel

data class ConfirmUserSignatureParam(
    val signatureFile: File?,
    val options: List<OperatorModel.OptionModel>?
)
