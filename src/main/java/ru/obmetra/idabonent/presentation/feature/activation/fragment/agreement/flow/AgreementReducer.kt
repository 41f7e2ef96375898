/*
 * Folds each change into the next view state by calling the matching AgreementViewState method,
 * with no side effects.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.agreement.flow

class AgreementReducer : (AgreementViewState, AgreementChange) -> AgreementViewState {

    override fun invoke(state: AgreementViewState, change: AgreementChange): AgreementViewState {
        // This `when` is exhaustive over the sealed class, so adding an AgreementChange subtype
        // fails to compile until it gets a branch here.
        return when (change) {
            is AgreementChange.LoadingChange -> state.awaitAgreementState()
            is AgreementChange.SuccessAgreementChange -> state.successAgreementState(agreement = change.agreement)
            is AgreementChange.SuccessAgreementAndTitleChange -> state.successAgreementAndTitleState(
                title = change.title,
                agreement = change.agreement
            )
            is AgreementChange.ErrorChange -> state.errorAgreementState(message = change.message)
            is AgreementChange.CompletedStepChange -> state.completedStepState()
        }
    }
}
