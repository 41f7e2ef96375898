/*
 * Turns a user document item into a typed output field found by its label, keeping its value; a
 * label with no matching field type gives null.
 */
package ru.obmetra.idabonent.domain.mapper.activation

import ru.obmetra.idabonent.data.ws.dto.activation.User
import ru.obmetra.idabonent.domain.contract.mapper.DocumentFieldMapper
import ru.obmetra.idabonent.domain.model.document.FieldDocumentModel
import ru.obmetra.idabonent.domain.model.document.FieldOutModel

class DocumentFieldMapperImpl: DocumentFieldMapper {

    override fun map(input: User.DocumentItem): FieldOutModel? {
        val field = FieldDocumentModel.typeByLabel(input.label)
        return if (field != null) FieldOutModel(field, input.value) else null
    }
}
