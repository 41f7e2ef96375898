/*
 * Keeps one mutable SalePointDraft for the sale point scenario. saveStepOutData writes each step's
 * result into the draft, and resolveStepInData reads the draft back to build the requested step's
 * input as a single-value flow. What a step receives therefore depends on which outputs were saved
 * before it, so the order of calls matters. Steps without a branch get an empty flow, and unknown
 * output is accepted without changing the draft.
 */
package ru.obmetra.idabonent.domain.usecase.step.salepoint

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import ru.obmetra.idabonent.domain.contract.usecase.Scenario
import ru.obmetra.idabonent.domain.contract.usecase.Step
import ru.obmetra.idabonent.domain.contract.usecase.StepData
import ru.obmetra.idabonent.domain.contract.usecase.StepOutData
import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInteractor

@FlowPreview
@ExperimentalCoroutinesApi
class SalePointStepInteractor : BaseStepInteractor() {

    override val scenario: Scenario = SalePointScenario()

    override val firstStep = SalePointStep.POINT_LIST

    /**
     * This draft is the only state shared between the two methods, and it lasts as long as this
     * interactor.
     */
    private val draft = SalePointDraft()

    /**
     * flowOf evaluates its arguments when this method is called, not when the flow is collected,
     * so each input is a snapshot of the draft taken at call time.
     */
    override fun resolveStepInData(step: Step): Flow<StepData> = when (step) {
        SalePointStep.POINT_DETAIL -> flowOf(SalePointInData.PointDetailInData(draft.salePoint))
            .map { SalePointStepData.PointDetailData(it) }
        SalePointStep.POINT_VERIFICATION -> flowOf(SalePointInData.PointVerificationInData(draft.salePoint))
            .map { SalePointStepData.PointVerificationData(it) }
        SalePointStep.POINT_SCHEDULE -> flowOf(SalePointInData.PointScheduleInData(draft.daysPoint))
            .map { SalePointStepData.PointScheduleData(it) }
        SalePointStep.POINT_SCAN -> flowOf(
            SalePointInData.PointScanInData(
                draft.remainingSimScenario,
                draft.salePoint,
                draft.barcodes
            )
        ).map { SalePointStepData.PointScanData(it) }
        SalePointStep.POINT_SHIPMENT -> flowOf(
            SalePointInData.PointShipmentInData(
                draft.salePoint,
                draft.barcodes
            )
        ).map { SalePointStepData.PointShipmentData(it) }
        SalePointStep.POINT_FINISH -> flowOf(
            SalePointInData.PointFinishInData(
                draft.salePoint,
                // copy the barcodes before the draft is cleared
                mutableSetOf<SalePointBarcodeModel>().apply {
                    // Copying first means the finish step keeps its barcodes after the draft set
                    // is emptied on the next line.
                    addAll(draft.barcodes)
                    // Clearing happens on the call itself, even if the flow is never collected. A
                    // second POINT_FINISH request then gets an empty set.
                    draft.clearBarcodes()
                }
            )
        ).map { SalePointStepData.PointFinishData(it) }
        SalePointStep.POINT_PHOTO_REPORT -> flowOf(SalePointInData.PointPhotoReportInData(draft.salePoint))
            .map { SalePointStepData.PointPhotoReportData(it) }
        SalePointStep.POINT_PHOTO_REPORT_LIST -> flowOf(SalePointInData.PointPhotoReportListInData(draft.salePoint))
            .map { SalePointStepData.PointPhotoReportListData(it) }
        SalePointStep.POINT_REMAINING_SIM -> flowOf(SalePointInData.PointRemainingSimInData(draft.salePoint, draft.barcodes))
            .map { SalePointStepData.PointRemainingSimData(it) }
        else -> emptyFlow()
    }

    /**
     * Every branch changes the draft immediately and returns flowOf(Unit), so the draft is already
     * updated before the flow is collected.
     */
    override fun saveStepOutData(stepOut: StepOutData): Flow<Unit> = when (stepOut) {
        is SalePointOutData.PointListOutData -> {
            // Picking a point drops barcodes scanned for the previously chosen point.
            draft.clearBarcodes()
            draft.salePoint = stepOut.model
            flowOf(Unit)
        }
        is SalePointOutData.PointAddingScheduleOutData -> {
            // Only the schedule changes here; the point and the barcodes stay as they were.
            draft.daysPoint = stepOut.model
            flowOf(Unit)
        }
        is SalePointOutData.PointDetailOutData -> {
            draft.clearBarcodes()
            // Resetting the flag means a later POINT_SCAN input carries false until
            // PointRemainingOutData sets it again.
            draft.remainingSimScenario = false
            draft.daysPoint = stepOut.schedule
            draft.salePoint = stepOut.point
            flowOf(Unit)
        }
        is SalePointOutData.PointAddingOutData -> {
            draft.salePoint = stepOut.model
            flowOf(Unit)
        }
        is SalePointOutData.PointRemainingOutData -> {
            draft.remainingSimScenario = true
            draft.clearBarcodes()
            // The draft gets its own mutable copy of the returned barcodes, and POINT_SCAN will
            // see the flag set to true.
            draft.barcodes = stepOut.barcodes.toMutableSet()
            flowOf(Unit)
        }
        else -> flowOf(Unit)
    }
}
