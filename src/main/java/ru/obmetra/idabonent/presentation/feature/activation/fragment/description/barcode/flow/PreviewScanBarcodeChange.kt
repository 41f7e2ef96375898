/*
 * The results the reducer consumes: a loading marker, one of three scan-type outcomes, step
 * completion, or an error with its message.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.description.barcode.flow

sealed class PreviewScanBarcodeChange {

    object LoadingTypeScanChange : PreviewScanBarcodeChange()

    object TypeScanBarcodeChange : PreviewScanBarcodeChange()

    object TypeScanQrChange : PreviewScanBarcodeChange()

    object TypeScanBarcodeAndQrChange : PreviewScanBarcodeChange()

    object CompleteStepChange : PreviewScanBarcodeChange()

    /**
     * This is not a data class, so two ErrorChange instances with the same message are still not
     * equal.
     */
    class ErrorChange(val message: String) : PreviewScanBarcodeChange()
}
