/*
 * Holds the immutable region list state; each transition returns a copy with only the named fields
 * changed, so fields not listed keep their previous values.
 */
package ru.obmetra.idabonent.presentation.feature.region.fragment.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.tariff.SelectRegionModel

data class RegionListViewState(
    val isIdle: Boolean = false,
    val isAwaitRegionList: Boolean = false,
    val isEmptyRegionData: Boolean = false,
    val model: List<SelectRegionModel>? = null,
    val errorMessage: String? = null,
) : DtkBaseState {

    /**
     * Keeps errorMessage and model from the prior state; only the two flags change.
     */
    fun awaitRegionList() : RegionListViewState = copy(isIdle = false, isAwaitRegionList = true)

    fun emptyRegionList() : RegionListViewState = copy(
        isIdle = false,
        isAwaitRegionList = false,
        isEmptyRegionData = true
    )

    /**
     * Leaves model and isEmptyRegionData untouched, so a failure after a success still carries the
     * earlier list.
     */
    fun errorRegionList(message: String) : RegionListViewState = copy(
        isIdle = false,
        isAwaitRegionList = false,
        errorMessage = message
    )

    fun successRegionList(model: List<SelectRegionModel>) : RegionListViewState = copy(
        isIdle = false,
        isAwaitRegionList = false,
        model = model
    )
}
