/*
 * A pure function that takes the current view state and one change and returns the next state. It
 * works by passing each change to the matching copy helper on the state.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.select.flow

class SelectSupportReducer :
    (SelectSupportViewState, SelectSupportChange) -> SelectSupportViewState {

    /**
     * The when is exhaustive over the sealed class, so adding a change subtype forces a new branch
     * here. ErrorChange and FailGetStateActivation both become the same errorState.
     * ErrorPartnerChange clears the partner and leaves errorMessage unchanged.
     */
    override fun invoke(state: SelectSupportViewState, change: SelectSupportChange): SelectSupportViewState =
        when (change) {

            is SelectSupportChange.LoadingChange -> state.loadingState()

            is SelectSupportChange.EnabledRepresenterChange ->
                state.enabledAuthState(isAuthorize = change.isAuthorize)

            is SelectSupportChange.DisabledRepresenterChange -> state.disabledAuthState()

            is SelectSupportChange.LogoutRepresenterChange -> state.logoutAuthState()

            is SelectSupportChange.ErrorChange -> state.errorState(message = change.message)

            is SelectSupportChange.FailGetStateActivation -> state.errorState(message = change.message)

            is SelectSupportChange.StatePartnerChange -> state.statePartner(partner = change.partner)

            is SelectSupportChange.ErrorPartnerChange -> state.statePartner(partner = null)

        }

}
