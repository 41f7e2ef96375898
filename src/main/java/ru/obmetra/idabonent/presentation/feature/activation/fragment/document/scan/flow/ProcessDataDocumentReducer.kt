/*
 * Turns the current view state and one change into the next state by passing the change's data to
 * the matching ViewState method, which returns a modified copy.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.scan.flow

/**
 * Implementing Function2 lets an instance be called directly as reducer(state, change).
 */
class ProcessDataDocumentReducer :
    Function2<ProcessDataDocumentViewState, ProcessDataDocumentChange, ProcessDataDocumentViewState> {
    override fun invoke(
        state: ProcessDataDocumentViewState,
        change: ProcessDataDocumentChange
    ): ProcessDataDocumentViewState = when (change) {
        is ProcessDataDocumentChange.ClearLocalDataChange -> state.clearLocalDataState()
        is ProcessDataDocumentChange.CompletedStepChange -> state.completedStepState()
        is ProcessDataDocumentChange.ErrorChange -> state.errorScanState(message = change.message)
        is ProcessDataDocumentChange.SuccessProcessChange -> state.successProcessState(recognized = change.recognized)
        is ProcessDataDocumentChange.SuccessSideChange -> state.successSideState(recognized = change.recognized)
        is ProcessDataDocumentChange.UpdatePatternChange -> state.updatePatternState(pattern = change.pattern)
        is ProcessDataDocumentChange.LoadingChange -> state.loadingState()
    }
}
