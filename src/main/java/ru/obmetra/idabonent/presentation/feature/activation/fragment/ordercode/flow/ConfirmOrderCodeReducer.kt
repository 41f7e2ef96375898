/*
 * Folds one change into the current view state by calling the matching method on that state and
 * returning the state it gives back.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.ordercode.flow

class ConfirmOrderCodeReducer:
    (ConfirmOrderCodeViewState, ConfirmOrderCodeChange) -> ConfirmOrderCodeViewState {
    override fun invoke(
        state: ConfirmOrderCodeViewState,
        change: ConfirmOrderCodeChange
    ): ConfirmOrderCodeViewState {
        // This when returns a value over a sealed class, so it must cover every change subtype.
        // Adding a new change breaks compilation until a branch is added here.
        return when(change) {
            is ConfirmOrderCodeChange.LoadingPartnerNameChange -> state.loadingNamePartnerState()
            is ConfirmOrderCodeChange.SuccessPartnerNameChange -> state.successNamePartnerState(change.name)
            is ConfirmOrderCodeChange.ErrorPartnerNameChange -> state.errorNamePartnerState(change.message)
            is ConfirmOrderCodeChange.LoadingConfirmOrderCodeChange -> state.loadingConfirmOrderCodeState()
            is ConfirmOrderCodeChange.EmptyConfirmOrderCodeChange -> state.emptyConfirmOrderCodeState()
            is ConfirmOrderCodeChange.SuccessConfirmOrderChange -> state.successConfirmOrderCodeState()
            is ConfirmOrderCodeChange.ErrorConfirmOrderCodeChange -> state.errorConfirmOrderCodeState(change.message)
        }
    }
}
