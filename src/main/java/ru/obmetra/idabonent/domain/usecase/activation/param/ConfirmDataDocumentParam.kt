/*
 * Bundles document fields, a type id and side images; twoSideFile, faceDocumentFile and idSeller
 * are mutable, so reassigning them changes equality and hashCode.
 */
package ru.obmetra.idabonent.domain.usecase.activation.param

import java.io.File

import ru.obmetra.idabonent.domain.model.document.FieldOutModel

data class ConfirmDataDocumentParam(
    val mrzCode: String?,
    val idType: Int,
    val data: List<FieldOutModel>,
    val oneSideFile: File?,
    var twoSideFile: File?,
    var faceDocumentFile: File?,
    var idSeller: Int?
)
