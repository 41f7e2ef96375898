/*
 * Holds the immutable screen state for the barcode step of activation, as a DtkBaseState. Each
 * transition method returns a copy that sets one flag, message or payload on top of the current
 * values. No method here sets a flag other than isIdle or isLoadingState back to false or clears
 * an error message, so flags and messages pile up across calls.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

data class BarcodeViewState(
    val isIdle: Boolean = false,
    val isLoadingState: Boolean = false,
    val isEmptyBarcodeState: Boolean = false,
    val isSuccessConfirmBarcode: Boolean = false,
    val isTypeBarcodeAndQrState: Boolean = false,
    val isTypeBarcodeState: Boolean = false,
    val isTypeQrState: Boolean = false,
    val isFaceAuthSellerState: Boolean = false,
    val isPhoneAuthSellerState: Boolean = false,
    val isAuthSellerState: Boolean = false,
    val nameSeller: String? = null,
    val sellerAgent: ActivationModel.SellerAgentModel? = null,
    val errorMessage: String? = null,
    val errorBarcodeMessage: String? = null,
    val isActivation: ActivationModel? = null,
) : DtkBaseState {

    // Each transition clears the idle and loading flags and keeps the rest of the current state.

    fun loadingState() = copy(
        isIdle = false,
        isLoadingState = true
    )

    /**
     * Only errorMessage changes; any errorBarcodeMessage from errorBarcodeState stays as it was,
     * so the two kinds of error are held apart.
     */
    fun errorState(errorMessage: String) = copy(
        isIdle = false,
        isLoadingState = false,
        errorMessage = errorMessage
    )

    fun errorBarcodeState(message: String) = copy(
        isIdle = false,
        isLoadingState = false,
        errorBarcodeMessage = message
    )

    /**
     * No flag is set here, so a seller name shows only as nameSeller being non-null.
     */
    fun barcodeAuthSellerState(name: String) = copy(
        isIdle = false,
        isLoadingState = false,
        nameSeller = name
    )

    fun authSellerState() = copy(
        isIdle = false,
        isLoadingState = false,
        isAuthSellerState = true
    )

    /**
     * A null sellerAgent still overwrites any agent stored earlier while the phone flag turns
     * true.
     */
    fun phoneAuthSellerState(sellerAgent: ActivationModel.SellerAgentModel?) = copy(
        isIdle = false,
        isLoadingState = false,
        isPhoneAuthSellerState = true,
        sellerAgent = sellerAgent,
    )

    fun faceAuthSellerState() = copy(
        isIdle = false,
        isLoadingState = false,
        isFaceAuthSellerState = true,
    )

    /**
     * Scan-type flags do not exclude each other: calling this after barcodeScanTypeState leaves
     * both isTypeQrState and isTypeBarcodeState true.
     */
    fun qrScanTypeState() = copy(
        isIdle = false,
        isLoadingState = false,
        isTypeQrState = true
    )

    fun barcodeAndQrScanTypeState() = copy(
        isIdle = false,
        isLoadingState = false,
        isTypeBarcodeAndQrState = true
    )

    fun barcodeScanTypeState() = copy(
        isIdle = false,
        isLoadingState = false,
        isTypeBarcodeState = true
    )

    fun emptyBarcodeState() = copy(
        isIdle = false,
        isLoadingState = false,
        isEmptyBarcodeState = true
    )

    /**
     * The success flag turns true even when activation is null, and isActivation then becomes
     * null.
     */
    fun completeStepState(activation: ActivationModel?) = copy(
        isIdle = false,
        isLoadingState = false,
        isActivation = activation,
        isSuccessConfirmBarcode = true
    )
}
