/*
 * Describes every result that PointScanBarcodeReducer turns into a new view state, one state
 * method per subtype, so adding a subtype needs a matching branch there. CompletedStepChange comes
 * from SendShipmentChangeCollector and RemainingSimScenarioChange from FetchShipmentChangeFlow.
 * Payloads are passed through untouched: Int values for the non-empty and enabled-single cases,
 * barcode models for the success cases, and a message for errors.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow

import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel

sealed class PointScanBarcodeChange {
    class NonEmptySingleShipmentChange(val value: Int) : PointScanBarcodeChange()
    class SetEnabledSingleModeChange(val value: Int) : PointScanBarcodeChange()
    object SetEnabledMultiModeChange : PointScanBarcodeChange()
    object SetDisabledSingleModeChange : PointScanBarcodeChange()
    object SetDisabledMultiModeChange : PointScanBarcodeChange()
    class SuccessSingleBarcodeChange(val model: SalePointBarcodeModel) : PointScanBarcodeChange()
    class SuccessFirstFromMultiModeBarcodeChange(val model: SalePointBarcodeModel) : PointScanBarcodeChange()
    class SuccessLastFromMultiModeBarcodeChange(val model: SalePointBarcodeModel) : PointScanBarcodeChange()
    object SuccessRangeValidationMultiMode : PointScanBarcodeChange()
    object SuccessRangeBarcodeChange : PointScanBarcodeChange()
    object LoadingBarcodeChange : PointScanBarcodeChange()
    class ErrorBarcodeChange(val message: String) : PointScanBarcodeChange()
    object CompletedStepChange : PointScanBarcodeChange()
    object IdleChange : PointScanBarcodeChange()
    object RemainingSimScenarioChange : PointScanBarcodeChange()
}
