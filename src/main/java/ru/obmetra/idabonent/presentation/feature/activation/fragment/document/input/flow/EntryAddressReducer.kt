/*
 * Turns the current state and one change into the next state by calling the matching helper on the
 * state. It implements Function2, so it can be passed wherever a (state, change) -> state function
 * is expected.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input.flow

class EntryAddressReducer : Function2<EntryAddressViewState, EntryAddressChange, EntryAddressViewState> {

    override fun invoke(
        state: EntryAddressViewState,
        change: EntryAddressChange
    ): EntryAddressViewState {
        // The when has no else branch over the sealed change type, so a new change subclass fails
        // to compile until it is handled here.
        return when (change) {
            is EntryAddressChange.LoadingChange -> {
                state.loadingDataRegistrationState()
            }
            is EntryAddressChange.LoadingSuggestionsChange -> {
                state.loadingSuggestionsState()
            }
            is EntryAddressChange.SuccessChange -> {
                state.successDataRegistrationState()
            }
            is EntryAddressChange.SuccessSuggestionsChange -> {
                state.successSuggestionsState(suggestions = change.model)
            }
            is EntryAddressChange.ErrorChange -> {
                state.errorDataRegistrationState(change.message)
            }
        }
    }
}
