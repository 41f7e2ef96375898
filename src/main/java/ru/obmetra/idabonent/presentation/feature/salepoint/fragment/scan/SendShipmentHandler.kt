/*
 * Handles a CompleteStepAction by calling the view model's sendShipmentChange and returning its
 * result. No data from the action is used.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow.PointScanBarcodeAction

private class SendShipmentHandler(
    private val model: PointScanBarcodeViewModel,
) : suspend (PointScanBarcodeAction.CompleteStepAction) -> Any? {
    override suspend fun invoke(action: PointScanBarcodeAction.CompleteStepAction): Any? {
        return model.sendShipmentChange()
    }
}
