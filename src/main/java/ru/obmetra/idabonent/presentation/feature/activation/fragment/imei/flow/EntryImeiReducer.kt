/*
 * Builds the next view state by calling the copy method that matches the change on the current
 * state. The when is exhaustive over the sealed class, so a new change type must get a branch
 * here.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.imei.flow

class EntryImeiReducer : (EntryImeiViewState, EntryImeiChange) -> EntryImeiViewState {
    override fun invoke(state: EntryImeiViewState, change: EntryImeiChange): EntryImeiViewState = when (change) {
        is EntryImeiChange.LoadingChange -> state.loadingDataRegistrationState()
        is EntryImeiChange.ErrorChange -> state.errorDataImeiState(change.message)
        is EntryImeiChange.SuccessChange -> state.successDataRegistrationState()
        is EntryImeiChange.ValidateChange -> state.validateImei(change.isValid)
    }
}
