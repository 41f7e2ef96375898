/*
 * Holds the immutable screen state: flags for loading, empty data and a confirmed region, plus the
 * list, the selection and the error text. Each transition returns a copy with a few fields changed
 * and the rest carried over.
 */
package ru.obmetra.idabonent.presentation.feature.region_esim.fragment.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.operator.EsimSelectionState
import ru.obmetra.idabonent.domain.model.tariff.SelectRegionModel

data class RegionListEsimViewState(
    val isIdle: Boolean = false,
    val isAwaitRegionListEsim: Boolean = false,
    val isEmptyRegionData: Boolean = false,
    val isRegionConfirm: Boolean = false,
    val regionsListModel: List<SelectRegionModel>? = null,
    val esimSelectionState: EsimSelectionState? = null,
    val errorMessage: String? = null
) : DtkBaseState {

    /**
     * Leaves isEmptyRegionData and errorMessage untouched, so an earlier empty or error state
     * persists while loading.
     */
    fun awaitRegionListEsim() = copy(
        isIdle = false,
        isAwaitRegionListEsim = true
    )

    fun emptyRegionListEsim() = copy(
        isIdle = false,
        isAwaitRegionListEsim = false,
        isEmptyRegionData = true
    )

    fun errorRegionListEsim(message: String) = copy(
        isIdle = false,
        isAwaitRegionListEsim = false,
        errorMessage = message
    )

    /**
     * Only transition that clears both the empty flag and the error message.
     */
    fun successRegionListEsim(model: List<SelectRegionModel>, esimSelectionState: EsimSelectionState) = copy(
        isIdle = false,
        isAwaitRegionListEsim = false,
        isEmptyRegionData = false,
        regionsListModel = model,
        esimSelectionState = esimSelectionState,
        errorMessage = null
    )

    /**
     * Keeps the loaded list, and isRegionConfirm stays true afterwards because no transition here
     * sets it back to false.
     */
    fun successSelectRegion(esimSelectionState: EsimSelectionState) = copy(
        isIdle = false,
        isAwaitRegionListEsim = false,
        isRegionConfirm = true,
        esimSelectionState = esimSelectionState
    )
}
