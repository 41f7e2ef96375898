/*
 * Lists the outcomes of a company load; the reducer turns each into a view-state update.
 */
package ru.obmetra.idabonent.presentation.feature.companies.fragment.flow

import ru.obmetra.idabonent.domain.model.common.CompanyModel

sealed class CompanyListChange {

    object LoadingCompaniesChange : CompanyListChange()
    object CompaniesLoadedEmptyChange : CompanyListChange()
    data class CompaniesLoadedSuccessChange(val model: List<CompanyModel>) : CompanyListChange()
    /**
     * Carries the error text that the reducer stores as errorMessage.
     */
    data class CompaniesLoadedError(val message: String) : CompanyListChange()
}
