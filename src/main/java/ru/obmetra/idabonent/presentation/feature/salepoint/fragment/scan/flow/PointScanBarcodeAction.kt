/*
 * Lists the intents the point barcode scan logic accepts as a sealed DtkBaseAction hierarchy:
 * adding one barcode or a from and to pair as raw strings, fetching the shipment, validating,
 * completing the step, switching single or multi mode, and deleting a first or last barcode by its
 * model.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel

sealed class PointScanBarcodeAction : DtkBaseAction {
    class AddSingleBarcodeAction(val value: String) : PointScanBarcodeAction()
    class AddRangeBarcodeAction(val valueFrom: String, val valueTo: String) : PointScanBarcodeAction()
    object GetShipmentAction : PointScanBarcodeAction()
    object CompleteStepAction : PointScanBarcodeAction()
    object CheckValidateAction : PointScanBarcodeAction()
    class SetSwitchModeAction(val isMulti: Boolean) : PointScanBarcodeAction()
    class DeleteFirstBarcodeAction(val value: SalePointBarcodeModel) : PointScanBarcodeAction()
    class DeleteLastBarcodeAction(val value: SalePointBarcodeModel) : PointScanBarcodeAction()
}
