/*
 * Handles a DeleteLastBarcodeAction by setting the view model's lastSim to null and then deleting
 * the action's barcode. It returns deleteBarcode's result.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow.PointScanBarcodeAction

private class DeleteLastBarcodeHandler(
    private val model: PointScanBarcodeViewModel,
) : suspend (PointScanBarcodeAction.DeleteLastBarcodeAction) -> Any? {
    override suspend fun invoke(action: PointScanBarcodeAction.DeleteLastBarcodeAction): Any? {
        // Reset happens first, so lastSim is already null during deleteBarcode.
        model.lastSim = null

        return model.deleteBarcode(action.value)
    }
}
