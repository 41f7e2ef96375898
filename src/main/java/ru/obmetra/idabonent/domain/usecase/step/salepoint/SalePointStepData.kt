/*
 * Wraps each sale-point input payload in a `StepData` subtype, one subclass per `SalePointInData`
 * variant, so the step machinery can carry sale-point inputs as a closed set of types.
 */
package ru.obmetra.idabonent.domain.usecase.step.salepoint

import ru.obmetra.idabonent.domain.contract.usecase.StepData

/**
 * Being sealed, every subtype is declared here, so a `when` over `SalePointStepData` can be
 * exhaustive and needs no `else` branch.
 */
sealed class SalePointStepData : StepData {
    class PointScanData(val inData: SalePointInData.PointScanInData) : SalePointStepData()
    class PointVerificationData(val inData: SalePointInData.PointVerificationInData) : SalePointStepData()
    class PointRemainingSimData(val inData: SalePointInData.PointRemainingSimInData) : SalePointStepData()
    class PointShipmentData(val inData: SalePointInData.PointShipmentInData) : SalePointStepData()
    class PointDetailData(val inData: SalePointInData.PointDetailInData) : SalePointStepData()
    class PointPhotoReportData(val inData: SalePointInData.PointPhotoReportInData) : SalePointStepData()
    class PointPhotoReportListData(val inData: SalePointInData.PointPhotoReportListInData) : SalePointStepData()
    class PointScheduleData(val inData: SalePointInData.PointScheduleInData) : SalePointStepData()
    class PointFinishData(val inData: SalePointInData.PointFinishInData) : SalePointStepData()
}
