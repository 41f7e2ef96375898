/*
 * Immutable state of the barcode preview step. It advances only through the copies its methods
 * return, so any field a method does not name carries over unchanged.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.description.barcode.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState

data class PreviewScanBarcodeViewState(
    val isIdle: Boolean = false,
    val isLoadingScanTypeState: Boolean = false,
    val isTypeBarcodeAndQrState: Boolean = false,
    val isTypeBarcodeState: Boolean = false,
    val isTypeQrState: Boolean = false,
    val errorMessage: String? = null
) : DtkBaseState {

    fun loadingScanTypeState() = copy(
        isIdle = false,
        isLoadingScanTypeState = true
    )

    /**
     * Each type method sets its own flag and leaves the other two as they were. After
     * barcodeScanTypeState and then qrScanTypeState, both isTypeBarcodeState and isTypeQrState are
     * true.
     */
    fun barcodeAndQrScanTypeState() = copy(
        isIdle = false,
        isLoadingScanTypeState = false,
        isTypeBarcodeAndQrState = true
    )

    fun barcodeScanTypeState() = copy(
        isIdle = false,
        isLoadingScanTypeState = false,
        isTypeBarcodeState = true
    )

    fun qrScanTypeState() = copy(
        isIdle = false,
        isLoadingScanTypeState = false,
        isTypeQrState = true
    )

    /**
     * Sets only isIdle. The loading flag and the type flags keep their values.
     */
    fun completeStepState() = copy(
        isIdle = true
    )

    /**
     * Ends loading but leaves the type flags alone, so a scan type found earlier stays set
     * alongside the message.
     */
    fun errorState(errorMessage: String) = copy(
        isIdle = false,
        isLoadingScanTypeState = false,
        errorMessage = errorMessage
    )
}
