/*
 * Maps each ConfirmResolutionChange to the matching copy method of ConfirmResolutionViewState.
 * Because the class implements the function type, an instance can stand wherever a (state, change)
 * -> state function is expected.
 */
package ru.obmetra.idabonent.presentation.feature.account.fragment.resolution.flow

internal class ConfirmResolutionReducer : (ConfirmResolutionViewState, ConfirmResolutionChange) -> ConfirmResolutionViewState {

    override fun invoke(state: ConfirmResolutionViewState, change: ConfirmResolutionChange): ConfirmResolutionViewState {
        // The when is exhaustive over the sealed class, so a new change subtype needs a branch
        // here.
        return when (change) {
            is ConfirmResolutionChange.LoadingChange -> state.loadingState()
            is ConfirmResolutionChange.NotConfirmChange -> state.notConfirmState()
            is ConfirmResolutionChange.ConfirmChange -> state.confirmState(change.model)
            is ConfirmResolutionChange.ErrorChange -> state.errorState(change.message)
        }
    }

}
