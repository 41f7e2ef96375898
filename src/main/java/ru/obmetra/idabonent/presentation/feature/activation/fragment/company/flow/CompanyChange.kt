/*
 * The results that CompanyReducer folds into CompanyViewState: loading, success, or an error with
 * its message.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.company.flow

sealed class CompanyChange {

    object LoadingCompanyChange : CompanyChange()
    object SuccessCompanyChange : CompanyChange()
    data class ErrorChange(val message: String) : CompanyChange()
}
