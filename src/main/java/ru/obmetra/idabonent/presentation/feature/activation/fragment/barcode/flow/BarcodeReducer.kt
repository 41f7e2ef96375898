/*
 * Folds each BarcodeChange into a new BarcodeViewState by picking the matching state method and
 * passing along the change's payload. The state's own methods build the result, and the reducer
 * only routes to them.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow

/**
 * Implementing the function type lets an instance be passed or invoked anywhere a (state, change)
 * -> state reducer is expected.
 */
class BarcodeReducer : (BarcodeViewState, BarcodeChange) -> BarcodeViewState {
    override fun invoke(
        state: BarcodeViewState,
        change: BarcodeChange
    ): BarcodeViewState {
        // The when has no else branch, so it compiles only while every BarcodeChange subtype is
        // listed here, and a new subtype must be added to it.
        return when (change) {
            is BarcodeChange.LoadingChange -> state.loadingState()
            is BarcodeChange.EmptyBarcodeChange -> state.emptyBarcodeState()
            is BarcodeChange.SuccessBarcodeChange -> state.completeStepState(change.activation)
            is BarcodeChange.ErrorBarcodeChange -> state.errorBarcodeState(change.message)
            is BarcodeChange.TypeScanBarcodeAndQrChange -> state.barcodeAndQrScanTypeState()
            is BarcodeChange.TypeScanBarcodeChange -> state.barcodeScanTypeState()
            is BarcodeChange.TypeScanQrChange -> state.qrScanTypeState()
            is BarcodeChange.FaceAuthSellerChange -> state.faceAuthSellerState()
            is BarcodeChange.PhoneAuthSellerChange -> {
                state.phoneAuthSellerState(
                    sellerAgent = change.sellerAgent
                )
            }
            is BarcodeChange.AuthSellerChange -> state.authSellerState()
            is BarcodeChange.BarcodeAuthSellerChange -> state.barcodeAuthSellerState(change.name)
            is BarcodeChange.ErrorChange -> state.errorState(change.message)
        }
    }
}
