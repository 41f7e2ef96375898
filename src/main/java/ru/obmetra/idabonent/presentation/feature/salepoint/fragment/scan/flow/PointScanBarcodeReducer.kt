/*
 * Folds one change into the current view state by calling the matching method on
 * PointScanBarcodeViewState and handing over any payload the change carries. Because the when is
 * an expression over a sealed class, it must cover every PointScanBarcodeChange subtype, so a new
 * subtype will not compile until a branch is added here.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow

class PointScanBarcodeReducer : (PointScanBarcodeViewState, PointScanBarcodeChange) -> PointScanBarcodeViewState {

    /**
     * Holds no fields, so the result depends only on the state and change passed in and on what
     * the called state method returns.
     */
    override fun invoke(
        state: PointScanBarcodeViewState,
        change: PointScanBarcodeChange,
    ): PointScanBarcodeViewState =
        when (change) {
            is PointScanBarcodeChange.IdleChange -> {
                state.idleState()
            }
            is PointScanBarcodeChange.NonEmptySingleShipmentChange -> {
                state.nonEmptySingleShipmentState(change.value)
            }
            is PointScanBarcodeChange.SetEnabledSingleModeChange -> {
                state.setEnabledSingleModeState(change.value)
            }
            is PointScanBarcodeChange.SetEnabledMultiModeChange -> {
                state.setEnabledMultiModeState()
            }
            is PointScanBarcodeChange.SetDisabledSingleModeChange -> {
                state.setDisabledSingleModeState()
            }
            is PointScanBarcodeChange.SetDisabledMultiModeChange -> {
                state.setDisabledMultiModeState()
            }
            is PointScanBarcodeChange.SuccessSingleBarcodeChange -> {
                state.successSingleBarcodeState(change.model)
            }
            is PointScanBarcodeChange.SuccessFirstFromMultiModeBarcodeChange -> {
                state.successFirstFromMultiModeBarcodeState(change.model)
            }
            is PointScanBarcodeChange.SuccessLastFromMultiModeBarcodeChange -> {
                state.successLastFromMultiModeBarcodeState(change.model)
            }
            is PointScanBarcodeChange.SuccessRangeValidationMultiMode -> {
                state.successRangeValidationMultiModeState()
            }
            is PointScanBarcodeChange.SuccessRangeBarcodeChange -> {
                state.successRangeBarcodeState()
            }
            is PointScanBarcodeChange.ErrorBarcodeChange -> {
                // The message is forwarded as given, with no check for blank text.
                state.errorBarcodeState(change.message)
            }
            is PointScanBarcodeChange.LoadingBarcodeChange -> {
                state.loadingBarcodeState()
            }
            is PointScanBarcodeChange.CompletedStepChange -> {
                // Reached once for each Unit that SendShipmentChangeCollector receives.
                state.completeStepState()
            }
            is PointScanBarcodeChange.RemainingSimScenarioChange -> {
                // Emitted by FetchShipmentChangeFlow in place of the mode-and-count stream when
                // the remaining-SIM flag is set.
                state.remainingSimsScenarioState()
            }
        }
}
