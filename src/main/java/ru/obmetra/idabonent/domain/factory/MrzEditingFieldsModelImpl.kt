/*
 * Supplies the fixed list of document fields read from the MRZ that may be edited, each wrapped in
 * a FieldOutModel.
 */
package ru.obmetra.idabonent.domain.factory

import ru.obmetra.idabonent.domain.contract.factory.EditingFieldsModel
import ru.obmetra.idabonent.domain.model.document.FieldDocumentModel
import ru.obmetra.idabonent.domain.model.document.FieldOutModel

/**
 * Fields of a document read from its MRZ zone.
 */
class MrzEditingFieldsModelImpl : EditingFieldsModel {
    /**
     * A new list is built on each call, and callers receive the fields in the order written here,
     * since map keeps the order of listOf.
     */
    override fun get(): List<FieldOutModel> = listOf(
        FieldDocumentModel.NATIONALITY_MRZ,
        FieldDocumentModel.LAST_NAME_MRZ,
        FieldDocumentModel.FIRST_NAME_MRZ,
        FieldDocumentModel.SERIES_MRZ,
        FieldDocumentModel.NUMBER_MRZ,
        FieldDocumentModel.PERSONAL_CODE_MRZ,
        FieldDocumentModel.DATE_OF_EXPIRY_MRZ,
        FieldDocumentModel.SEX_MRZ,
        FieldDocumentModel.DATE_OF_BIRTH_MRZ
    ).map { FieldOutModel(it) }
}
