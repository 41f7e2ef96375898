/*
 * Implements the reducer as a plain function from the current SalePointViewState and a
 * SalePointChange to the next state. Each change object selects exactly one of the state's step
 * methods, and the result is the state that the activity's observer turns into navigation.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.activity.flow

/**
 * Обработчик ответов на запросы торговой точки {[SalePointChange]}
 */
internal class SalePointReducer : (SalePointViewState, SalePointChange) -> SalePointViewState {

    override fun invoke(
        state: SalePointViewState,
        change: SalePointChange
    ): SalePointViewState {
        // The when is used as an expression over a sealed class with no else, so it must cover
        // every subclass or the code will not compile. For example, StepPointScanScreenChange
        // yields stepPointScanScreenState(), and the activity then navigates to the scan screen.
        return when (change) {
            is SalePointChange.StepStubChange -> state.stepStubScreenState()
            is SalePointChange.StepPointListScreenChange -> state.stepPointListScreenState()
            is SalePointChange.StepPointDetailScreenChange -> state.stepPointDetailScreenState()
            is SalePointChange.StepPointVerificationScreenChange -> state.stepPointVerificationScreenState()
            is SalePointChange.StepPointAddingScreenChange -> state.stepPointAddingScreenState()
            is SalePointChange.StepPointScheduleScreenChange -> state.stepPointScheduleScreenState()
            is SalePointChange.StepPointScanScreenChange -> state.stepPointScanScreenState()
            is SalePointChange.StepPointShipmentScreenChange -> state.stepPointShipmentScreenState()
            is SalePointChange.StepPointFinishScreenChange -> state.stepPointFinishScreenState()
            is SalePointChange.StepPointPhotoReportScreenChange -> state.stepPhotoReportScreenState()
            is SalePointChange.StepPointPhotoReportListScreenChange -> state.stepPhotoReportListScreenState()
            is SalePointChange.StepPointSimRemainingScreenChange -> state.stepRemainingSimScreenState()
            is SalePointChange.StepUnknownChange -> state.stepUnknownState()
        }
    }
}
