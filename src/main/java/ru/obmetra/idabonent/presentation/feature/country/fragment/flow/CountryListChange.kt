/*
 * Outcomes reported to CountryListReducer, each mapped to one CountryListViewState helper;
 * LoadingChange and EmptyChange carry no data, so they are singleton objects.
 */
package ru.obmetra.idabonent.presentation.feature.country.fragment.flow

import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.operator.EsimSelectionState
import ru.obmetra.idabonent.domain.model.operator.SelectCountryModel

sealed class CountryListChange {
    object LoadingChange : CountryListChange()
    object EmptyChange : CountryListChange()
    /**
     * A null activationModel is stored as given, replacing any earlier one.
     */
    data class SuccessChange(val model: List<SelectCountryModel>, val activationModel: ActivationModel?) : CountryListChange()
    data class SuccessConfirmChange(val esimSelectionState: EsimSelectionState) : CountryListChange()
    data class ErrorChange(val message: String) : CountryListChange()
}
