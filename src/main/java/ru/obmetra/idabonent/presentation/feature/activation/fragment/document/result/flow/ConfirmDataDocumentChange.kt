/*
 * Lists the results that ConfirmDataDocumentReducer turns into view states, one state helper per
 * case. Because the class is sealed, the reducer's when must cover every case.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.flow

import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.document.RecognizedDocumentModel

sealed class ConfirmDataDocumentChange {

    data class ErrorChange(
        val message: String
    ) : ConfirmDataDocumentChange()

    data class FinalErrorChange(
        val message: String
    ) : ConfirmDataDocumentChange()

    data class AuthorizedUserChange(
        val model: ActivationModel
    ) : ConfirmDataDocumentChange()

    /**
     * The model is nullable, so the state must handle a missing recognized document, while
     * isEnabledEditing is passed through unchanged.
     */
    data class LoadDataDocumentChange(
        val model: RecognizedDocumentModel?,
        val isEnabledEditing: Boolean
    ) : ConfirmDataDocumentChange()

    object UnauthorizedUserChange : ConfirmDataDocumentChange()

    object LoadingChange : ConfirmDataDocumentChange()

    object NonValidateDataDocumentChange : ConfirmDataDocumentChange()

    object CompleteStepChange : ConfirmDataDocumentChange()

}
