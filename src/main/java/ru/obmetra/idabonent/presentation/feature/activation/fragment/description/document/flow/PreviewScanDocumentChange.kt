/*
 * Sealed results the reducer turns into view state: loading, an error with its message, or a
 * finished step.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.description.document.flow

sealed class PreviewScanDocumentChange {

    object LoadingChange : PreviewScanDocumentChange()

    data class ErrorChange(val message: String) : PreviewScanDocumentChange()

    object CompletedStepChange : PreviewScanDocumentChange()
}
