/*
 * Pure reducer that maps the previous view state and one change to the next state. Each case
 * delegates to a ReferrerProgramViewState copy helper, so fields the change does not touch carry
 * over.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram.flow

class ReferrerProgramReducer : Function2<ReferrerProgramViewState, ReferrerProgramChange, ReferrerProgramViewState> {

    override fun invoke(
        state: ReferrerProgramViewState,
        change: ReferrerProgramChange
    ): ReferrerProgramViewState = when (change) {
        ReferrerProgramChange.LoadingChange -> {
            state.loadingState()
        }

        is ReferrerProgramChange.GetReferrerTransactionsListChange -> {
            state.referrerTransactions(change.referrerTransactions)
        }

        is ReferrerProgramChange.ErrorChange -> {
            // The error message is stored alongside previously loaded data, which is not cleared.
            state.errorState(change.message)
        }

        is ReferrerProgramChange.GetReferrerChange -> {
            state.referrerState(change.referrerState)
        }

        is ReferrerProgramChange.LogoutReferrerChange -> {
            state.logoutAuthState()
        }
    }
}
