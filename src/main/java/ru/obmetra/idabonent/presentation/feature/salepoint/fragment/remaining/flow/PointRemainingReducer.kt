/*
 * Folds each PointRemainingChange into the current view state by calling the matching copy helper
 * on PointRemainingViewState. The reducer keeps no state of its own.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining.flow

class PointRemainingReducer: (PointRemainingViewState, PointRemainingChange) -> PointRemainingViewState {
    /**
     * The when is exhaustive over the sealed class, so a new change subtype will not compile until
     * it gets a branch here.
     */
    override fun invoke(
        state: PointRemainingViewState,
        change: PointRemainingChange,
    ): PointRemainingViewState =
        when (change) {
            is PointRemainingChange.GetRemainingChange -> state.fetchRemainingState(change.model)
            is PointRemainingChange.GetCountRemainingChange -> state.fetchCountRemainingState(change.value)
            is PointRemainingChange.LoadingChange -> state.loadingRemainingState()
            is PointRemainingChange.ErrorChange -> state.errorRemainingState(change.message)
            is PointRemainingChange.CompletedStepChange -> state.completeStepState()
            is PointRemainingChange.CheckedChangedChange -> state.fetchCheckedState(change.model)
        }
}
