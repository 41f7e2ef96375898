/*
 * Maps the current state and one change to the next state by passing each change to the matching
 * copy helper on ComplianceViewState.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.compliance.flow

class ComplianceReducer : (ComplianceViewState, ComplianceChange) -> ComplianceViewState {

    override fun invoke(
        state: ComplianceViewState,
        change: ComplianceChange,
    ): ComplianceViewState {
        // The when is an expression over a sealed class, so it must be exhaustive, and any new
        // change subtype fails to compile until it gets a branch here.
        return when (change) {
            is ComplianceChange.LoadingComplianceChange -> state.loadingComplianceState()

            is ComplianceChange.SuccessComplianceChange -> state.successComplianceState(
                body = change.body,
                options = change.options,
            )

            is ComplianceChange.ErrorChange,
            -> state.errorComplianceState(message = change.message)

            is ComplianceChange.CompletedStepChange,
            -> state.completedStepState()
        }
    }

}
