/*
 * Lists the seven state changes fed to ProcessDataDocumentReducer, which maps each one to a single
 * ViewState method. Most of them carry the data that method stores.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.scan.flow

import ru.obmetra.idabonent.domain.model.document.RecognizedDocumentModel

sealed class ProcessDataDocumentChange {
    object LoadingChange : ProcessDataDocumentChange()
    data class UpdatePatternChange(
        val pattern: String
    ) : ProcessDataDocumentChange()

    /**
     * SuccessSideChange and SuccessProcessChange hold the same model type but set different flags
     * in the state.
     */
    data class SuccessSideChange(
        val recognized: RecognizedDocumentModel
    ) : ProcessDataDocumentChange()

    data class SuccessProcessChange(
        val recognized: RecognizedDocumentModel
    ) : ProcessDataDocumentChange()

    data class ErrorChange(
        val message: String
    ) : ProcessDataDocumentChange()

    object ClearLocalDataChange : ProcessDataDocumentChange()

    object CompletedStepChange : ProcessDataDocumentChange()
}
