/*
 * Folds each change into a new view state by calling the matching copy method on
 * CompanyListViewState, so the reducer keeps no state of its own.
 */
package ru.obmetra.idabonent.presentation.feature.companies.fragment.flow

class CompanyListReducer : (CompanyListViewState, CompanyListChange) -> CompanyListViewState {

    override fun invoke(state: CompanyListViewState, change: CompanyListChange): CompanyListViewState {

        // The when is used as a return value, so it must cover every sealed change; adding one
        // without a branch fails to compile.
        return when (change) {
            is CompanyListChange.LoadingCompaniesChange -> state.awaitCompanyList()
            is CompanyListChange.CompaniesLoadedEmptyChange -> state.emptyCompanyList()
            is CompanyListChange.CompaniesLoadedSuccessChange -> state.successCompanyList(change.model)
            is CompanyListChange.CompaniesLoadedError -> state.errorCompanyList(change.message)
        }
    }
}
