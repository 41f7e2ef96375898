/*
 * A pure function that maps each CompanyChange to the next CompanyViewState through that state's
 * copy helpers.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.company.flow

class CompanyReducer : (CompanyViewState, CompanyChange) -> CompanyViewState {

    override fun invoke(state: CompanyViewState, change: CompanyChange): CompanyViewState {
        // The when is exhaustive over the sealed class, so adding a change type breaks compilation
        // here until it is handled.
        return when (change) {
            is CompanyChange.LoadingCompanyChange -> state.loadingConfirmCompanyState()
            is CompanyChange.SuccessCompanyChange -> state.successConfirmCompanyState()
            is CompanyChange.ErrorChange -> state.errorState(change.message)
        }
    }
}
