/*
 * Requests from CommonRepository the texts for the document type fixed at construction, asking for
 * two identifiers: OPTIONS and OPTIONS_TEXT.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.contract.repository.CommonRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetComplianceTextUseCase
import ru.obmetra.idabonent.domain.model.common.DocumentTextModel
import ru.obmetra.idabonent.domain.model.common.DocumentTypeModel
import ru.obmetra.idabonent.domain.model.common.IdentifiersTypeModel

/**
 * The contract options and their text for the given kind of document.
 */
class GetComplianceTextInteractor(
    private val type: DocumentTypeModel,
    private val repository: CommonRepository
) : GetComplianceTextUseCase {
    /**
     * Both ids go in one request, and the result is one list of DocumentTextModel. Separating the
     * option entries from their text is left to the caller.
     */
    override fun execute(): Flow<List<DocumentTextModel>> =
        repository.fetchContentDocumentText(type.id, listOf(IdentifiersTypeModel.OPTIONS.id, IdentifiersTypeModel.OPTIONS_TEXT.id))
}
