/*
 * Computes the next SelectIdentificationViewState from the current one and a
 * SelectIdentificationChange, and leaves each transition to a method on the state itself. The
 * class implements the function type directly, so an instance can be called as reducer(state,
 * change) or passed wherever such a function is expected.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow

class SelectIdentificationReducer :
    (SelectIdentificationViewState, SelectIdentificationChange) -> SelectIdentificationViewState {

    /**
     * The when is an expression over a sealed class with no else branch, so adding a Change
     * subtype fails to compile until a branch is added here.
     */
    override fun invoke(
        state: SelectIdentificationViewState,
        change: SelectIdentificationChange
    ): SelectIdentificationViewState = when (change) {
        is SelectIdentificationChange.LoadingChange -> {
            state.loadingState()
        }
        is SelectIdentificationChange.EmptyCodeSberAuthChange -> {
            state.emptyCodeSberAuthState()
        }
        is SelectIdentificationChange.SuccessStateButtonsChange -> {
            state.changeButtonsState(
                scanDocumentAvailable = change.scanDocumentAvailable,
                sberAvailable = change.sberAvailable,
                mobileAvailable = change.mobileAvailable,
                esiaAvailable = change.esiaAvailable,
                mobileIdAuthUrl = change.mobileIdAuthLink
            )
        }
        is SelectIdentificationChange.ErrorChange -> {
            state.errorState(change.message)
        }
        is SelectIdentificationChange.CompletedStepChange -> {
            state.completedStepState()
        }
        is SelectIdentificationChange.SuccessEsiaDataChange -> {
            state.successEsiaDataState(change.esiaData)
        }
        is SelectIdentificationChange.EsiaErrorChange -> {
            state.esiaErrorMessage(change.message)
        }
    }
}
