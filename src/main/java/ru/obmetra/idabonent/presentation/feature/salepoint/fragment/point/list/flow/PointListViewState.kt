/*
 * Holds the point list screen state, and each transition copies it, keeping every field it does
 * not name.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.list.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.representer.SalePointModel

data class PointListViewState(
    val isIdle: Boolean = false,
    val isLoadingState: Boolean = false,
    val model: List<SalePointModel>? = null,
    val errorMessage: String? = null
): DtkBaseState {
    fun loadingState(): PointListViewState = this.copy(
        isIdle = false,
        isLoadingState = true
    )

    fun successState(model: List<SalePointModel>): PointListViewState = this.copy(
        isIdle = false,
        isLoadingState = false,
        model = model
    )

    /**
     * An error keeps the previously loaded list, and a later success leaves errorMessage in place,
     * because copy replaces only the fields named.
     */
    fun errorState(message: String): PointListViewState = this.copy(
        isIdle = false,
        isLoadingState = false,
        errorMessage = message
    )

    /**
     * Only isIdle changes here, so the loading flag, list and error message stay as they were.
     */
    fun addingPointState(): PointListViewState = this.copy(isIdle = true)
}
