/*
 * Maps each change onto the matching ConfirmAccountViewState copy method, giving the next state
 * from the current one. The when has no else branch over a sealed class, so adding a change
 * subclass fails compilation until it gets a branch here.
 */
package ru.obmetra.idabonent.presentation.feature.account.fragment.confirm.flow

class ConfirmAccountReducer : Function2<ConfirmAccountViewState, ConfirmAccountChange, ConfirmAccountViewState> {

    override fun invoke(state: ConfirmAccountViewState, change: ConfirmAccountChange): ConfirmAccountViewState {
        return when (change) {
            is ConfirmAccountChange.LoadingConfirmChange -> state.loadingConfirmState()
            is ConfirmAccountChange.SuccessConfirmChange -> state.successConfirmState()
            is ConfirmAccountChange.LoadingRequestCodeChange -> state.loadingRequestCodeState()
            is ConfirmAccountChange.SuccessRequestCodeChange -> state.successRequestCodeState()
            is ConfirmAccountChange.ErrorChange -> state.errorState(change.message)
        }
    }

}
