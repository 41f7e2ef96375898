/*
 * Pure reducer that turns the current state and a change into the next state by calling the
 * matching GosKeySignatureViewState copy method.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.goskey_signature.flow

class GosKeySignatureReducer :
    (GosKeySignatureViewState, GosKeySignatureChange) -> GosKeySignatureViewState {

    override fun invoke(
        state: GosKeySignatureViewState,
        change: GosKeySignatureChange
    ): GosKeySignatureViewState {
        // The when is exhaustive over the sealed class, so a new change type without a branch
        // fails to compile.
        return when (change) {
            is GosKeySignatureChange.LoadingChange -> {
                state.loadingState()
            }
            is GosKeySignatureChange.CompleteStepChange -> {
                state.completedStepState()
            }
            is GosKeySignatureChange.ErrorChange -> {
                state.errorState(message = change.message)
            }
            is GosKeySignatureChange.DontCompleteStepChange -> {
                state.dontCompleteStepState()
            }
        }
    }
}
