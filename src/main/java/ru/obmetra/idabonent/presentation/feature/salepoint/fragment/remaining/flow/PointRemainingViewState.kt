/*
 * Immutable remaining-SIM screen state. Each helper returns a copy that sets only the fields of
 * its own transition.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel

data class PointRemainingViewState(
    val isIdle: Boolean = false,
    val isLoadingRemainingState: Boolean = false,
    val errorMessage: String? = null,
    val isCheckedChange: Boolean = false,
    val model: Set<SalePointBarcodeModel>? = null,
    val count: Int? = null,
) : DtkBaseState {

    /**
     * Sets only isIdle. Loading, error, model and count keep their previous values.
     */
    fun completeStepState(): PointRemainingViewState =
        copy(isIdle = true)

    /**
     * None of the other helpers clear errorMessage, so a message stays in every later state.
     */
    fun errorRemainingState(message: String): PointRemainingViewState =
        copy(
            isIdle = false,
            isLoadingRemainingState = false,
            errorMessage = message,
        )

    /**
     * Sets isCheckedChange to true, and no helper sets it back to false.
     */
    fun fetchCheckedState(model: Set<SalePointBarcodeModel>): PointRemainingViewState =
        copy(
            isIdle = false,
            isLoadingRemainingState = false,
            isCheckedChange = true,
            model = model,
        )

    /**
     * Leaves isLoadingRemainingState untouched, so a count that arrives during a load does not end
     * it.
     */
    fun fetchCountRemainingState(count: Int): PointRemainingViewState =
        copy(isIdle = false, count = count)

    fun fetchRemainingState(model: Set<SalePointBarcodeModel>): PointRemainingViewState =
        copy(
            isIdle = false,
            isLoadingRemainingState = false,
            model = model,
        )

    /**
     * Keeps the previous model and count, so old data stays visible while loading.
     */
    fun loadingRemainingState(): PointRemainingViewState =
        copy(
            isIdle = false,
            isLoadingRemainingState = true,
        )
}
