/*
 * Requests from CommonRepository the contract text for the document type given at construction,
 * asking only for the CONTRACT identifier.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.contract.repository.CommonRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetContractTextUseCase
import ru.obmetra.idabonent.domain.model.common.DocumentTextModel
import ru.obmetra.idabonent.domain.model.common.DocumentTypeModel
import ru.obmetra.idabonent.domain.model.common.IdentifiersTypeModel

/**
 * The contract text for the given kind of document.
 */
class GetContractTextInteractor(
    private val type: DocumentTypeModel,
    private val repository: CommonRepository
) : GetContractTextUseCase {
    /**
     * This still returns a list, because it uses the same fetchContentDocumentText call as the
     * agreement and compliance texts.
     */
    override fun execute(): Flow<List<DocumentTextModel>> =
        repository.fetchContentDocumentText(type.id, listOf(IdentifiersTypeModel.CONTRACT.id))
}
