/*
 * Maps the current state plus one change to the next state by calling the matching
 * FailedSmevViewState copy helper.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.failed.flow

class FailedSmevReducer : (FailedSmevViewState, FailedSmevChange) -> FailedSmevViewState {

    override fun invoke(state: FailedSmevViewState, change: FailedSmevChange): FailedSmevViewState {
        // The when is exhaustive over the sealed class, so a new change type will not compile
        // until it is handled here.
        return when(change) {
            FailedSmevChange.LoadingChange -> state.loadingState()
            is FailedSmevChange.ErrorChange -> state.errorState(message = change.message)
            FailedSmevChange.SuccessChange -> state.successState()
        }
    }
}
