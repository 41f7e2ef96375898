/*
 * Turns each change into the next view state by calling the matching PointListViewState method.
 * Because the when covers a sealed class exhaustively, any new change type must be handled here
 * before it compiles.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.list.flow

internal class PointListReducer: (PointListViewState, PointListChange) -> PointListViewState {
    override fun invoke(state: PointListViewState, change: PointListChange): PointListViewState {
        return when(change) {
            is PointListChange.LoadingChange -> state.loadingState()
            is PointListChange.SuccessChange -> state.successState(change.model)
            is PointListChange.ErrorChange -> state.errorState(change.message)
            is PointListChange.CompleteStepChange -> state.addingPointState()
        }
    }
}
