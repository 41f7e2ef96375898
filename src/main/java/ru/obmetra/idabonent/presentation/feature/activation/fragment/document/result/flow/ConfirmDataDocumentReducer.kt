/*
 * Folds each ConfirmDataDocumentChange into the next ConfirmDataDocumentViewState by calling the
 * matching helper on the current state, so the transition logic lives on the view state itself.
 * The when has no else branch and covers the sealed change type exhaustively, so any new change
 * case fails to compile until it is handled here.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.flow

/**
 * Implemented as a function type, so it can be passed wherever a (state, change) -> state function
 * is expected.
 */
class ConfirmDataDocumentReducer : (
    ConfirmDataDocumentViewState, ConfirmDataDocumentChange
) -> ConfirmDataDocumentViewState {

    override fun invoke(
        state: ConfirmDataDocumentViewState,
        change: ConfirmDataDocumentChange
    ): ConfirmDataDocumentViewState {

        // The reducer holds no fields, so each result depends only on the given state and change.
        return when (change) {

            is ConfirmDataDocumentChange.ErrorChange -> {
                state.errorState(change.message)
            }

            is ConfirmDataDocumentChange.FinalErrorChange -> {
                state.finalErrorState(change.message)
            }

            is ConfirmDataDocumentChange.UnauthorizedUserChange -> {
                state.unauthorizedUserState()
            }

            is ConfirmDataDocumentChange.LoadingChange -> {
                state.loadingState()
            }

            is ConfirmDataDocumentChange.AuthorizedUserChange -> {
                state.authorizedUserState(
                    model = change.model
                )
            }

            is ConfirmDataDocumentChange.LoadDataDocumentChange -> {
                state.fetchDataDocumentState(
                    change.model,
                    change.isEnabledEditing
                )
            }

            is ConfirmDataDocumentChange.NonValidateDataDocumentChange -> {
                state.nonValidateDataDocumentState()
            }

            is ConfirmDataDocumentChange.CompleteStepChange -> {
                state.completeDataDocumentState()
            }
        }
    }
}
