/*
 * Maps each change to exactly one ViewState transition method. The reducer is a pure function and
 * keeps no state of its own.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.signature.user.flow

class ConfirmSignatureReducer :
    (ConfirmSignatureViewState, ConfirmSignatureChange) -> ConfirmSignatureViewState {

    override fun invoke(
        state: ConfirmSignatureViewState,
        change: ConfirmSignatureChange,
    ): ConfirmSignatureViewState {
        // The when is exhaustive over the sealed class, so adding a change subtype will not
        // compile until a branch is added here.
        return when (change) {

            is ConfirmSignatureChange.LoadingContentChange -> {
                state.loadingContentState()
            }

            is ConfirmSignatureChange.SuccessContentChange -> {
                state.successContentState(change.description, change.agreement)
            }

            is ConfirmSignatureChange.ErrorContentChange -> {
                state.errorContentState(change.message)
            }

            is ConfirmSignatureChange.LoadingSignatureChange -> {
                state.loadingSignatureState()
            }

            is ConfirmSignatureChange.EmptySignatureChange -> {
                state.emptySignatureState()
            }

            is ConfirmSignatureChange.SuccessSignatureChange -> {
                // A successful send goes to completedStepState, which clears the signature loading
                // flag and sets the success flag.
                state.completedStepState()
            }

            is ConfirmSignatureChange.ErrorSignatureChange -> {
                state.errorSignatureState(change.message)
            }
        }
    }
}
