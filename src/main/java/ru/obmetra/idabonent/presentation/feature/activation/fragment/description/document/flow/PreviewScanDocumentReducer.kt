/*
 * Pure function that maps each change onto a new view state through the state's own copy helpers.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.description.document.flow

class PreviewScanDocumentReducer: (PreviewScanDocumentViewState, PreviewScanDocumentChange) -> PreviewScanDocumentViewState {

    /**
     * The when is exhaustive over the sealed class, so a new change subtype will not compile until
     * it gets a branch here.
     */
    override fun invoke(
        state: PreviewScanDocumentViewState,
        change: PreviewScanDocumentChange
    ): PreviewScanDocumentViewState =
        when (change) {
            is PreviewScanDocumentChange.LoadingChange -> state.loadingState()
            is PreviewScanDocumentChange.ErrorChange -> state.errorState(change.message)
            is PreviewScanDocumentChange.CompletedStepChange -> state.completedStepState()
        }
}
