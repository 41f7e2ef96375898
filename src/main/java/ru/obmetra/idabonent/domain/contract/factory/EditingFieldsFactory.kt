package ru.obmetra.idabonent.domain.contract.factory

/**
 * Chooses the set of editable document fields for a recognition pattern.
 */
interface EditingFieldsFactory {
    fun create(typePattern: String): EditingFieldsModel
}
