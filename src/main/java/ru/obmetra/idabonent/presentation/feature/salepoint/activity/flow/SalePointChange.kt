/*
 * Lists, as singleton objects, the step results that SalePointReducer turns into a new
 * SalePointViewState. Because the reducer's when has no else branch, each new subclass here needs
 * a matching branch there.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.activity.flow

/**
 * Ответы на запросы торговой точки
 */
sealed class SalePointChange {

    object StepStubChange : SalePointChange()

    object StepPointListScreenChange : SalePointChange()

    object StepPointDetailScreenChange : SalePointChange()

    object StepPointVerificationScreenChange : SalePointChange()

    object StepPointAddingScreenChange : SalePointChange()

    object StepPointScheduleScreenChange : SalePointChange()

    /**
     * The reducer maps this to stepRemainingSimScreenState, which the activity routes to the
     * remaining SIM screen.
     */
    object StepPointSimRemainingScreenChange : SalePointChange()

    object StepPointScanScreenChange : SalePointChange()

    object StepPointShipmentScreenChange : SalePointChange()

    object StepPointFinishScreenChange : SalePointChange()

    object StepPointPhotoReportScreenChange : SalePointChange()

    object StepPointPhotoReportListScreenChange : SalePointChange()

    object StepUnknownChange : SalePointChange()
}
