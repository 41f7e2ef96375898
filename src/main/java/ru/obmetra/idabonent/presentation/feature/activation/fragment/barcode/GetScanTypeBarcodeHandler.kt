/*
 * Lets a GetScanBarcodeTypeAction trigger the view model's scan-type fetch; the action's contents
 * are ignored and the fetch result is returned.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow.BarcodeAction

internal class GetScanTypeBarcodeHandler(private val model: StepScanBarcodeViewModel) {

    operator suspend fun invoke(action: BarcodeAction.GetScanBarcodeTypeAction) = model.fetchScanTypeBarcode()
}
