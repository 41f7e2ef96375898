/*
 * Turns a state and a change into the next state by delegating to the state's own copy methods.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.promocode.flow

class PromocodeReducer : (PromocodeViewState, PromocodeChange) -> PromocodeViewState {

    /**
     * The when covers every subclass of the sealed class, so a new change type must be handled
     * here before this compiles.
     */
    override fun invoke(state: PromocodeViewState, change: PromocodeChange): PromocodeViewState = when (change) {
        is PromocodeChange.EmptyCodeChange -> state.emptyCodeState()
        is PromocodeChange.LoadingConfirmChange -> state.loadingConfirmState()
        is PromocodeChange.SuccessConfirmChange -> state.successConfirmState()
        is PromocodeChange.ErrorChange -> state.errorPromocodeState(change.message)
    }
}
