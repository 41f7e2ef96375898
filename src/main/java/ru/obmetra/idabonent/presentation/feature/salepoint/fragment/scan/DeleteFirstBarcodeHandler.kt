/*
 * Handles a DeleteFirstBarcodeAction by clearing the view model's firstSim and then deleting the
 * action's barcode. It returns whatever deleteBarcode returns.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow.PointScanBarcodeAction

private class DeleteFirstBarcodeHandler(
    private val model: PointScanBarcodeViewModel,
) : suspend (PointScanBarcodeAction.DeleteFirstBarcodeAction) -> Any? {
    override suspend fun invoke(action: PointScanBarcodeAction.DeleteFirstBarcodeAction): Any? {
        // Cleared before the delete call, so firstSim is already null while deleteBarcode runs.
        model.firstSim = null

        return model.deleteBarcode(action.value)
    }
}
