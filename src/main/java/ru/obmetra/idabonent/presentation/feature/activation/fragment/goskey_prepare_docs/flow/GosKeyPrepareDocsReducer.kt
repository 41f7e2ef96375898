/*
 * Computes the next view state from the current state and a change, and is typed as a plain
 * function so it fits wherever a reducer lambda is expected.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.goskey_prepare_docs.flow

internal class GosKeyPrepareDocsReducer :
    (GosKeyPrepareDocsViewState, GosKeyPrepareDocsChange) -> GosKeyPrepareDocsViewState {

    override fun invoke(
        state: GosKeyPrepareDocsViewState,
        change: GosKeyPrepareDocsChange
    ): GosKeyPrepareDocsViewState {
        // The when covers every sealed change subclass, so adding a new change breaks compilation
        // until it gets a branch here.
        return when (change) {
            is GosKeyPrepareDocsChange.LoadingChange -> state.loadingState()
            is GosKeyPrepareDocsChange.CompletedStepChange -> state.completedStepState()
            is GosKeyPrepareDocsChange.ErrorChange -> state.errorState(message = change.message)
        }
    }
}
