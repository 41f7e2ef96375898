/*
 * Maps each confirmation-flow change to a new view state by delegating to the matching transition
 * function defined beside the state class.
 */
package ru.obmetra.idabonent.presentation.feature.mnp.fragment.phone.flow

class MnpConfirmPhoneReducer : (MnpConfirmPhoneViewState, MnpConfirmPhoneChange) -> MnpConfirmPhoneViewState {
    override fun invoke(
        state: MnpConfirmPhoneViewState,
        change: MnpConfirmPhoneChange
    ): MnpConfirmPhoneViewState {
        // Exhaustive over the sealed change type, so a new subtype won't compile until it is
        // handled here.
        return when (change) {
            is MnpConfirmPhoneChange.EmptyPhoneChange -> emptyPhoneConfirm(state)

            is MnpConfirmPhoneChange.AwaitConfirmPhoneChange -> awaitConfirmPhone(state)

            is MnpConfirmPhoneChange.ConfirmPhoneSuccessChange -> successConfirmPhone(state, change.phone)

            is MnpConfirmPhoneChange.ConfirmPhoneErrorChange -> errorConfirmPhone(state, change.message)
        }
    }
}
