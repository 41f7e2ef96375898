/*
 * Maps each change to its transition function, which returns a copied state.
 */
package ru.obmetra.idabonent.presentation.feature.mnp.fragment.transfer.flow

/**
 * Reducer для экрана одобрения даты переноса
 */
class MnpTransferDateReducer :
    (MnpTransferDateViewState, MnpTransferDateChange) -> MnpTransferDateViewState {

    override fun invoke(
        state: MnpTransferDateViewState,
        change: MnpTransferDateChange
    ): MnpTransferDateViewState {
        // The when covers every sealed subtype, and no transition clears errorMessage or
        // isEmptyDate, so after an ErrorDateChange and then an AwaitDateChange the old message
        // remains.
        return when (change) {
            is MnpTransferDateChange.AwaitDateChange -> awaitTransferDate(state)
            is MnpTransferDateChange.SuccessDateChange -> successTransferDate(state)
            is MnpTransferDateChange.ErrorDateChange -> errorTransferDate(state, change.message)
            is MnpTransferDateChange.EmptyDateChange -> emptyTransferDate(state)
        }
    }

}
