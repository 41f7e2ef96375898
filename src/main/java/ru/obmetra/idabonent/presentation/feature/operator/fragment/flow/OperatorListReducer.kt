/*
 * A pure function that turns the current view state and one change into the next state, passing
 * each case to a copy method on the state.
 */
package ru.obmetra.idabonent.presentation.feature.operator.fragment.flow

class OperatorListReducer : (OperatorListViewState, OperatorListChange) -> OperatorListViewState {

    /**
     * The when covers the sealed change class with no else branch, so a new change subtype will
     * not compile until it is handled here.
     */
    override fun invoke(
        state: OperatorListViewState,
        change: OperatorListChange
    ): OperatorListViewState = when (change) {

        is OperatorListChange.LoadingChange -> state.loadingListState()

        is OperatorListChange.EmptyChange -> state.emptyListState()

        is OperatorListChange.SuccessChange -> {
            state.successListState(
                model = change.operatorsList,
                esimSelectionState = change.esimSelectionState
            )
        }

        is OperatorListChange.ErrorChange -> state.errorListState(
            message = change.message
        )

        is OperatorListChange.SuccessConfirmChange -> {
            state.successConfirmState()
        }
    }
}
