/*
 * Holds the point detail screen's state, which is immutable and updated only through copy by the
 * reducer's helpers. Each helper changes the flags it names, and any field it does not list keeps
 * its value from before.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.representer.SalePointModel

data class PointDetailViewState(
    val isIdle: Boolean = false,
    val model: SalePointModel? = null,
    val isLoadingState: Boolean = false,
    val errorMessage: String? = null
): DtkBaseState {

    /**
     * Sets the model and isIdle to false, and leaves isLoadingState and errorMessage as they were.
     */
    fun fetchDetailPointState(model: SalePointModel): PointDetailViewState = copy(
        isIdle = false,
        model = model
    )

    fun loadingState(): PointDetailViewState = copy(
        isIdle = false,
        isLoadingState = true
    )

    /**
     * Only isIdle changes here, so the model, the loading flag and any error stay as they were.
     */
    fun completeStepState(): PointDetailViewState = copy(
        isIdle = true
    )

    fun errorState(message: String): PointDetailViewState = copy(
        isIdle = false,
        isLoadingState = false,
        errorMessage = message
    )

}
