package ru.obmetra.idabonent.domain.contract.factory

import ru.obmetra.idabonent.domain.model.document.FieldOutModel

/**
 * The document fields the user can edit, each with empty text, in display order.
 */
interface EditingFieldsModel {
    fun get(): List<FieldOutModel>
}
