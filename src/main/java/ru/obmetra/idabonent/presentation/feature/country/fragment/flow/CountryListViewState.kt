/*
 * Immutable state whose helpers each return a copy that changes only the named fields; everything
 * else carries over, and every helper sets isIdle false.
 */
package ru.obmetra.idabonent.presentation.feature.country.fragment.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.operator.EsimSelectionState
import ru.obmetra.idabonent.domain.model.operator.SelectCountryModel

data class CountryListViewState(
    val isIdle: Boolean = false,
    val isLoadingState: Boolean = false,
    val isEmptyState: Boolean = false,
    val model: List<SelectCountryModel>? = null,
    val activationModel: ActivationModel? = null,
    val esimSelectionState: EsimSelectionState? = null,
    val errorMessage: String? = null,
) : DtkBaseState {
    /**
     * The previous list, error and empty flag remain while loading.
     */
    fun loadingListState() =
        copy(isIdle = false, isLoadingState = true)

    /**
     * model is kept, so an earlier list coexists with isEmptyState true.
     */
    fun emptyListState() = copy(
        isIdle = false,
        isLoadingState = false,
        isEmptyState = true,
    )

    /**
     * isEmptyState and errorMessage keep their prior values.
     */
    fun successListState(model: List<SelectCountryModel>, activationModel: ActivationModel?) = copy(
        isIdle = false,
        isLoadingState = false,
        model = model,
        activationModel = activationModel
    )

    fun successSelectCountryState(esimSelectionState: EsimSelectionState) =
        copy(isIdle = false, isLoadingState = false, esimSelectionState = esimSelectionState)

    /**
     * model is kept, so a failed reload still holds the last list.
     */
    fun errorListState(message: String) =
        copy(isIdle = false, isLoadingState = false, errorMessage = message)
}
