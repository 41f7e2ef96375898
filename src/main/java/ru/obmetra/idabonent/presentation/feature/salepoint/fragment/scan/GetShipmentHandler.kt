/*
 * Handles a GetShipmentAction by calling the view model's fetchShipmentChange and returning its
 * result. Nothing in the action itself is read.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow.PointScanBarcodeAction

private class GetShipmentHandler(
    private val model: PointScanBarcodeViewModel,
) : suspend (PointScanBarcodeAction.GetShipmentAction) -> Any? {
    override suspend fun invoke(action: PointScanBarcodeAction.GetShipmentAction): Any? {
        return model.fetchShipmentChange()
    }
}
