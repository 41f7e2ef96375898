/*
 * Requests the document texts of one document type from the common repository, limited to the
 * offer identifier.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.contract.repository.CommonRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetOfferTextUseCase
import ru.obmetra.idabonent.domain.model.common.DocumentTextModel
import ru.obmetra.idabonent.domain.model.common.DocumentTypeModel
import ru.obmetra.idabonent.domain.model.common.IdentifiersTypeModel

/**
 * The public offer text for the given kind of document.
 */
class GetOfferTextInteractor(
    private val type: DocumentTypeModel,
    private val repository: CommonRepository
) : GetOfferTextUseCase {
    /**
     * The returned list is passed on as is, without a check that its entries carry the offer
     * identifier.
     */
    override fun execute(): Flow<List<DocumentTextModel>> =
        repository.fetchContentDocumentText(type.id, listOf(IdentifiersTypeModel.OFFER.id))
}
