/*
 * A pure reducer that maps each change onto a copy of the current view state.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.smscode.flow

/**
 * Because it implements the function type, an instance can be passed anywhere a (state, change) ->
 * state function is expected.
 */
class ConfirmSmsCodeReducer : (ConfirmSmsCodeViewState, ConfirmSmsCodeChange) -> ConfirmSmsCodeViewState {

    override fun invoke(
        state: ConfirmSmsCodeViewState,
        change: ConfirmSmsCodeChange,
    ): ConfirmSmsCodeViewState {
        // This when is exhaustive over the sealed class, so adding a change variant fails
        // compilation until a branch is added here.
        return when (change) {
            is ConfirmSmsCodeChange.LoadingSmsCodeChange -> state.loadingSmsCodeState()
            is ConfirmSmsCodeChange.EmptySmsCodeChange -> state.emptySmsCodeState()
            is ConfirmSmsCodeChange.GetPhoneChange -> state.getPhoneState(change.phone)
            is ConfirmSmsCodeChange.SuccessSmsCodeChange -> state.successSmsCodeState()

            is ConfirmSmsCodeChange.LoadingRequestCodeChange -> state.loadingRequestCodeState()
            is ConfirmSmsCodeChange.SuccessRequestCodeChange -> state.successRequestCodeState()

            is ConfirmSmsCodeChange.ErrorChange -> state.errorState(change.message)
        }
    }
}
