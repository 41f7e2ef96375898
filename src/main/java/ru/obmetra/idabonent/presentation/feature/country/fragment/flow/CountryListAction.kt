/*
 * Inputs to the country list flow: a request to load countries, or a chosen EsimSelectionState to
 * confirm.
 */
package ru.obmetra.idabonent.presentation.feature.country.fragment.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.domain.model.operator.EsimSelectionState

sealed class CountryListAction : DtkBaseAction {
    object LoadCountriesAction : CountryListAction()
    data class SelectCountryAction(val esimSelectionState: EsimSelectionState) : CountryListAction()
}
