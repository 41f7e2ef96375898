/*
 * Folds each change into the current view state through the state's copy helpers and never alters
 * the old instance.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist.flow

class PhotoReportListReducer : (PhotoReportListViewState, PhotoReportListChange) -> PhotoReportListViewState {
    /**
     * The when covers a sealed class, so a new Change subtype will not compile until it is handled
     * here. CompleteStepChange and DeletePhotoSuccess both only set isIdle, and the shown photo
     * list is kept.
     */
    override fun invoke(state: PhotoReportListViewState, change: PhotoReportListChange): PhotoReportListViewState = when (change) {
        is PhotoReportListChange.LoadingChange -> state.loadingState()
        is PhotoReportListChange.SuccessChange -> state.successState(
            model = change.salePointPhotoReport
        )
        is PhotoReportListChange.ErrorChange -> state.errorState(message = change.message)
        is PhotoReportListChange.CompleteStepChange -> state.completeStepState()
        is PhotoReportListChange.DeletePhotoSuccess -> state.idleState()
    }
}
