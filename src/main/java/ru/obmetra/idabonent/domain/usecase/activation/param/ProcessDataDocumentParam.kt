/*
 * Bundles a scheme, field list and optional file for processing; the editing flag defaults to
 * false.
 */
package ru.obmetra.idabonent.domain.usecase.activation.param

import java.io.File

import ru.obmetra.idabonent.domain.model.document.FieldInModel

data class ProcessDataDocumentParam(
    val scheme: String,
    val fields: List<FieldInModel>,
    val file: File?,
    val isEnabledEditing: Boolean = false
)
