/*
 * Folds each change into the view state by calling the matching copy method on ViewState, so the
 * reducer keeps no state of its own.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrertransactionhistory.flow

class ReferrerTransactionsHistoryReducer : (ReferrerTransactionsHistoryViewState, ReferrerTransactionsHistoryChange) -> ReferrerTransactionsHistoryViewState {
    override fun invoke(
        state: ReferrerTransactionsHistoryViewState,
        change: ReferrerTransactionsHistoryChange
    ): ReferrerTransactionsHistoryViewState {
        // The when is exhaustive over the sealed change class, so a new change type will not
        // compile until it gets a branch here.
        return when (change) {
            ReferrerTransactionsHistoryChange.LoadingChange -> state.loadingState()
            is ReferrerTransactionsHistoryChange.StateGetReferrerTransactionsListChange -> state.referrerTransactions(change.referrerTransactions)
            is ReferrerTransactionsHistoryChange.ErrorChange -> state.errorState(change.message)
        }
    }
}
