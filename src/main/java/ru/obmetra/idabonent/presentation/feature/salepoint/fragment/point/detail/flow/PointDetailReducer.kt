/*
 * Folds each PointDetailChange into the previous PointDetailViewState, and gives back a new state
 * for every change.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail.flow

class PointDetailReducer: (PointDetailViewState, PointDetailChange) -> PointDetailViewState {
    override fun invoke(state: PointDetailViewState, change: PointDetailChange): PointDetailViewState {
        // The when covers every subclass of the sealed type, so adding a change without a branch
        // here fails to compile.
        return when(change) {
            is PointDetailChange.GetDetailPointChange -> state.fetchDetailPointState(change.model)
            is PointDetailChange.LoadingChange -> state.loadingState()
            is PointDetailChange.ErrorChange -> state.errorState(change.message)
            is PointDetailChange.CompleteStepChange -> state.completeStepState()
        }
    }
}
