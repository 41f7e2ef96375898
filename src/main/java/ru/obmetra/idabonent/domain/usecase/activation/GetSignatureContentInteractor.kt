/*
 * Pairs the current activation with the contract text of one document type to build the signature
 * screen's content.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.zip

import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.repository.CommonRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetSignatureContentUseCase
import ru.obmetra.idabonent.domain.model.activation.SignatureBodyModel
import ru.obmetra.idabonent.domain.model.common.DocumentTypeModel
import ru.obmetra.idabonent.domain.model.common.IdentifiersTypeModel

/**
 * The texts of the signature screen: the contract shown to the user and the operator's text
 * above the signature field.
 */
class GetSignatureContentInteractor(
    private val type: DocumentTypeModel,
    private val repository: CardRepository,
    private val commonRepository: CommonRepository
) : GetSignatureContentUseCase {
    /**
     * zip pairs the two flows element by element and stops when either one ends, so the nth model
     * takes the nth activation with the nth text list. bodyForUser is null when no entry has the
     * idType CONTRACT.
     */
    override fun execute(): Flow<SignatureBodyModel> =
        repository.fetchActivation()
            .zip(commonRepository.fetchContentDocumentText(type.id, listOf(IdentifiersTypeModel.CONTRACT.id))) { activation, texts ->
                SignatureBodyModel(
                    bodyForUser = texts.firstOrNull { it.idType == IdentifiersTypeModel.CONTRACT }?.value,
                    bodyForSignature = activation.operator.bodyForSignature
                )
            }
}
