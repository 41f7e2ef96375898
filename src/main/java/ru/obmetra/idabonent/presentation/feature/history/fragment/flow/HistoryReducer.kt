/*
 * Computes the next state from one change by delegating each case to a HistoryViewState copy
 * helper.
 */
package ru.obmetra.idabonent.presentation.feature.history.fragment.flow

class HistoryReducer : (HistoryViewState, HistoryChange) -> HistoryViewState {

    override fun invoke(
        state: HistoryViewState,
        change: HistoryChange
    ) = when(change) {
        is HistoryChange.LoadingHistoryChange -> state.loadingHistoryState()
        is HistoryChange.SuccessHistoryChange -> state.successHistoryState(historyModel = change.model)
        is HistoryChange.ErrorHistoryChange -> state.errorHistoryState(change.message)
    }
}
