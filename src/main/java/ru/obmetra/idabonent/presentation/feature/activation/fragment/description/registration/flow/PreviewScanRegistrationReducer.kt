/*
 * Folds each registration preview change into a new view state for the preview screen.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.description.registration.flow

/**
 * The only change completes the step.
 */
class PreviewScanRegistrationReducer :
    (PreviewScanRegistrationViewState, PreviewScanRegistrationChange) -> PreviewScanRegistrationViewState {

    /**
     * The when has no else branch and still compiles, so the change type is sealed; a new subtype
     * must get a branch here.
     */
    override fun invoke(
        state: PreviewScanRegistrationViewState,
        change: PreviewScanRegistrationChange
    ): PreviewScanRegistrationViewState = when (change) {
        is PreviewScanRegistrationChange.CompleteStepChange -> state.completeStepState()
    }
}
