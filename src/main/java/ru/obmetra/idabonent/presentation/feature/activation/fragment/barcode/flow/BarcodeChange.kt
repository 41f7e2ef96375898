/*
 * Describes the results of the barcode flow as one sealed hierarchy; BarcodeReducer routes each
 * subtype to exactly one BarcodeViewState method, passing along any payload.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow

import ru.obmetra.idabonent.domain.model.activation.ActivationModel

sealed class BarcodeChange {
    object LoadingChange : BarcodeChange()

    object AuthSellerChange : BarcodeChange()

    class BarcodeAuthSellerChange(
        val name: String
    ) : BarcodeChange()

    /**
     * The seller agent may be null; the reducer forwards it unchanged to phoneAuthSellerState.
     */
    class PhoneAuthSellerChange(
        val sellerAgent: ActivationModel.SellerAgentModel?
    ) : BarcodeChange()

    object FaceAuthSellerChange : BarcodeChange()

    class ErrorChange(
        val message: String
    ) : BarcodeChange()

    /**
     * The reducer routes each of these three scan-type objects to its own state method.
     */
    object TypeScanBarcodeAndQrChange : BarcodeChange()

    object TypeScanBarcodeChange : BarcodeChange()

    object TypeScanQrChange : BarcodeChange()

    object EmptyBarcodeChange : BarcodeChange()

    class SuccessBarcodeChange(
        val activation: ActivationModel
    ) : BarcodeChange()

    class ErrorBarcodeChange(
        val message: String
    ) : BarcodeChange()
}
