/*
 * Supplies twelve document fields in a fixed order, from citizenship through place of birth, each
 * wrapped in a FieldOutModel; the List<FieldOutModel> it returns is the type
 * ConfirmMissingDataUseCase takes.
 */
package ru.obmetra.idabonent.domain.factory

import ru.obmetra.idabonent.domain.contract.factory.EditingFieldsModel
import ru.obmetra.idabonent.domain.model.document.FieldDocumentModel
import ru.obmetra.idabonent.domain.model.document.FieldOutModel

/**
 * Fields of a document read from its text (a passport page).
 */
class DefaultEditingFieldsModelImpl : EditingFieldsModel {
    /**
     * Builds a new list with new FieldOutModel wrappers on every call, and the order written here
     * is the order callers receive.
     */
    override fun get(): List<FieldOutModel> = listOf(
        FieldDocumentModel.CITIZENSHIP,
        FieldDocumentModel.LAST_NAME,
        FieldDocumentModel.FIRST_NAME,
        FieldDocumentModel.MIDDLE_NAME,
        FieldDocumentModel.SERIES,
        FieldDocumentModel.NUMBER,
        FieldDocumentModel.DATE_OF_ISSUE,
        FieldDocumentModel.ISSUED_BY,
        FieldDocumentModel.DEPARTMENT_CODE,
        FieldDocumentModel.SEX,
        FieldDocumentModel.DATE_OF_BIRTH,
        FieldDocumentModel.PLACE_OF_BIRTH
    ).map { FieldOutModel(it) }
}
