/*
 * Immutable shipment screen state, where each transition returns a copy that alters only the
 * fields it names.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.shipment.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel

/**
 * Only errorShipmentState clears isLoadingShipmentState, and none of these methods resets
 * errorMessage, so a fetch after an error keeps the old message.
 */
data class PointShipmentViewState(
    val isIdle: Boolean = false,
    val isLoadingShipmentState: Boolean = false,
    val errorMessage: String? = null,
    val model: Set<SalePointBarcodeModel>? = null,
    val count: Int? = null
) : DtkBaseState {

    /**
     * Loading state
     */
    fun  loadingShipmentState() = copy(isLoadingShipmentState = true, isIdle = false)

    /**
     * Fetch data state
     */
    fun fetchShipmentState(model: Set<SalePointBarcodeModel>) = copy(
        model = model,
        isIdle = false
    )

    /**
     * Sets only the item count and clears isIdle, leaving the loading flag and model as they were.
     */
    fun fetchCountShipmentState(count: Int) = copy(
        count = count,
        isIdle = false
    )

    /**
     * Error data state
     */
    fun errorShipmentState(message: String) = copy(
        isLoadingShipmentState = false,
        errorMessage = message,
        isIdle = false
    )

    /**
     * Complete state
     */
    fun completeStepState() = copy(isIdle = true)
}
