/*
 * Folds each MnpSendCodeChange into a new MnpSendCodeViewState by calling the matching method on
 * the current state, so the rules for building state live in the view state.
 */
package ru.obmetra.idabonent.presentation.feature.mnp.fragment.code.flow

/**
 * Typed as a plain function, so it fits wherever a (state, change) -> state reducer is expected.
 */
class MnpSendCodeReducer : (MnpSendCodeViewState, MnpSendCodeChange) -> MnpSendCodeViewState {

    /**
     * The when is exhaustive over the sealed class, so a new change without a branch fails to
     * compile.
     */
    override fun invoke(state: MnpSendCodeViewState,
                        change: MnpSendCodeChange): MnpSendCodeViewState = when (change) {
        // Confirm code
        is MnpSendCodeChange.EmptyPhoneConfirmChange -> state.emptyPhoneInConfirmCode()
        is MnpSendCodeChange.EmptyCodeConfirmChange -> state.emptyCodeInConfirmCode()
        is MnpSendCodeChange.AwaitConfirmCodeChange -> state.awaitConfirmCode()
        is MnpSendCodeChange.ConfirmCodeSuccessChange -> state.successConfirmCode(change.model)
        is MnpSendCodeChange.ConfirmCodeErrorChange -> state.errorConfirmCode(change.message)
        // Repeat request code
        is MnpSendCodeChange.EmptyPhoneRequestChange -> state.emptyPhoneInRequestCode()
        is MnpSendCodeChange.AwaitRequestCodeChange -> state.awaitRequestCode()
        is MnpSendCodeChange.ConfirmRequestCodeSuccessChange -> state.successRequestCode()
        is MnpSendCodeChange.ConfirmRequestCodeErrorChange -> state.errorRequestCode(change.message)
    }
}
