/*
 * Turns each PreviewScanBarcodeChange into the next view state by calling the matching
 * PreviewScanBarcodeViewState copy method. The reducer itself holds no state.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.description.barcode.flow

class PreviewScanBarcodeReducer :
    (PreviewScanBarcodeViewState, PreviewScanBarcodeChange) -> PreviewScanBarcodeViewState {

    override fun invoke(
        state: PreviewScanBarcodeViewState,
        change: PreviewScanBarcodeChange
    ): PreviewScanBarcodeViewState {
        // This when must cover every subtype of the sealed class. The three type changes map
        // one-to-one onto the three type flags; for example, TypeScanQrChange sets only
        // isTypeQrState.
        return when (change) {
            is PreviewScanBarcodeChange.LoadingTypeScanChange -> state.loadingScanTypeState()
            is PreviewScanBarcodeChange.TypeScanBarcodeAndQrChange -> state.barcodeAndQrScanTypeState()
            is PreviewScanBarcodeChange.TypeScanBarcodeChange -> state.barcodeScanTypeState()
            is PreviewScanBarcodeChange.TypeScanQrChange -> state.qrScanTypeState()
            is PreviewScanBarcodeChange.ErrorChange -> state.errorState(change.message)
            is PreviewScanBarcodeChange.CompleteStepChange -> state.completeStepState()
        }
    }
}
