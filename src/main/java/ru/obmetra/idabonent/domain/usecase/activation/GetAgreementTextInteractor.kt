/*
 * Requests from CommonRepository the texts for the document type fixed at construction, asking for
 * two identifiers: AGREEMENT and TITLE_AGREEMENT.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.contract.repository.CommonRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetAgreementTextUseCase
import ru.obmetra.idabonent.domain.model.common.DocumentTextModel
import ru.obmetra.idabonent.domain.model.common.DocumentTypeModel
import ru.obmetra.idabonent.domain.model.common.IdentifiersTypeModel

/**
 * The user agreement and its title for the given kind of document.
 */
class GetAgreementTextInteractor(
    private val type: DocumentTypeModel,
    private val repository: CommonRepository
) : GetAgreementTextUseCase {
    /**
     * Both ids go in one request, and the result is one list of DocumentTextModel. Telling the
     * agreement body from its title is left to the caller.
     */
    override fun execute(): Flow<List<DocumentTextModel>> =
        repository.fetchContentDocumentText(type.id, listOf(IdentifiersTypeModel.AGREEMENT.id, IdentifiersTypeModel.TITLE_AGREEMENT.id))
}
