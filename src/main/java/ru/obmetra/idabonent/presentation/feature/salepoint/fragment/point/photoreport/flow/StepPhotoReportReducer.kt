/*
 * Applies each change to the current view state through the state's own transition methods. Each
 * call returns a new copy, so the earlier state is never changed.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreport.flow

class StepPhotoReportReducer : (StepPhotoReportViewState, StepPhotoReportChange) -> StepPhotoReportViewState {
    override fun invoke(
        state: StepPhotoReportViewState,
        change: StepPhotoReportChange
    ): StepPhotoReportViewState {
        // The when is exhaustive over the sealed change class, so a new change type will not
        // compile until it is handled here.
        return when (change) {
            is StepPhotoReportChange.LoadingChange -> state.loadingState()
            is StepPhotoReportChange.SuccessChange -> state.successState()
            is StepPhotoReportChange.ErrorChange -> state.errorState(change.message)
        }
    }
}
