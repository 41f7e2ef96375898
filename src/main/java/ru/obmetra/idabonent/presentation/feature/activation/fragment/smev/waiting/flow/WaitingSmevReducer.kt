/*
 * Maps each change onto a new view state; success and loading both go through successState, while
 * errors keep their message via errorState.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.waiting.flow

class WaitingSmevReducer :
    (WaitingSmevViewState, WaitingSmevChange) -> WaitingSmevViewState {
    override fun invoke(
        state: WaitingSmevViewState,
        change: WaitingSmevChange
    ): WaitingSmevViewState {
        // The when is exhaustive over the sealed class, so a new change subtype needs a branch
        // here.
        return when (change) {
            is WaitingSmevChange.SuccessChange -> {
                state.successState()
            }
            is WaitingSmevChange.LoadingChange -> {
                state.successState()
            }
            is WaitingSmevChange.ErrorChange -> {
                state.errorState(change.message)
            }
        }
    }
}
