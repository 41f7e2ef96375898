/*
 * Holds the sale-point barcode scanning screen state as one immutable value that implements
 * DtkBaseState. Each transition method returns a copy with only the named fields changed. Flags
 * set earlier, such as an enabled mode, a count or an error message, therefore stay set until a
 * fresh instance replaces them.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel

/**
 * All fields default to false or null, so a fresh instance has no mode, result, count or error.
 */
data class PointScanBarcodeViewState(
    val isIdle:Boolean = false,
    val isEnabledSingleMode: Boolean = false,
    val isEnabledMultiMode: Boolean = false,
    val isDisabledSingleMode: Boolean = false,
    val isDisabledMultiMode: Boolean = false,
    val isRemainingSimScenario: Boolean = false,
    val successSingleBarcode:SalePointBarcodeModel? = null,
    val successFirstBarcode:SalePointBarcodeModel? = null,
    val successLastBarcode:SalePointBarcodeModel? = null,
    val successReadyRangeToSend:Boolean = false,
    val successRangeBarcodes:Boolean = false,
    val count:Int? = null,
    val isLoadingBarcodeState:Boolean = false,
    val errorMessage: String? = null
) : DtkBaseState {

    fun idleState() = copy(isIdle = false)

    fun remainingSimsScenarioState() = copy(isIdle = false, isRemainingSimScenario = true)

    fun setEnabledSingleModeState(count:Int) = copy(isIdle = false, isEnabledSingleMode = true, count = count)

    fun successSingleBarcodeState(barcode:SalePointBarcodeModel) = copy(isIdle = false, successSingleBarcode = barcode, isLoadingBarcodeState = false)

    fun setDisabledSingleModeState() = copy(isIdle = false, isDisabledSingleMode = true)

    fun setEnabledMultiModeState() = copy(isIdle = false, isEnabledMultiMode = true)

    fun setDisabledMultiModeState() = copy(isIdle = false, isDisabledMultiMode = true)

    fun successFirstFromMultiModeBarcodeState(barcode:SalePointBarcodeModel) = copy(isIdle = false, successFirstBarcode = barcode, isLoadingBarcodeState = false)

    fun successLastFromMultiModeBarcodeState(barcode:SalePointBarcodeModel) = copy(isIdle = false, successLastBarcode = barcode, isLoadingBarcodeState = false)

    fun successRangeValidationMultiModeState() = copy(isIdle = false, successReadyRangeToSend = true)

    fun successRangeBarcodeState() = copy(isIdle = false, successRangeBarcodes = true, isLoadingBarcodeState = false)

    fun nonEmptySingleShipmentState(count: Int) = copy(isIdle = false, count = count)

    /**
     * Sets the loading flag. The success transitions for single, first, last and range barcodes
     * clear it again, as does the error transition, while range validation leaves it as is.
     */
    fun loadingBarcodeState() = copy(isIdle = false, isLoadingBarcodeState = true)

    fun errorBarcodeState(message: String) = copy(isIdle = false, isLoadingBarcodeState = false, errorMessage = message)

    /**
     * The only transition that sets isIdle to true; every other method here resets it to false.
     */
    fun completeStepState() = copy(isIdle = true)
}
