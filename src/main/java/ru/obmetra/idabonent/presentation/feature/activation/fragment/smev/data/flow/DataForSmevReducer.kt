/*
 * Maps each change to the matching DataForSmevViewState copy method. The when is exhaustive over
 * the sealed change class, so a new change type needs its own branch here.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.data.flow

class DataForSmevReducer :
    (DataForSmevViewState, DataForSmevChange) -> DataForSmevViewState {
    override fun invoke(state: DataForSmevViewState, change: DataForSmevChange): DataForSmevViewState {
        return when (change) {
            is DataForSmevChange.SuccessChange -> state.successChangeState()
            is DataForSmevChange.LoadingChange -> state.loadingChangeState()
            is DataForSmevChange.ValidationChange -> state.continueEnabledState(change.isValid)
            is DataForSmevChange.ErrorChange -> state.errorState(change.message)
        }
    }
}
