/*
 * Declares the company list action type, with one object requesting a company load.
 */
package ru.obmetra.idabonent.presentation.feature.companies.fragment.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction

sealed class CompanyListAction : DtkBaseAction {
    object LoadCompaniesAction : CompanyListAction()
}
