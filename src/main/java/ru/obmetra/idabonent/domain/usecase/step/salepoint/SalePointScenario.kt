/*
 * Routes sale point step outputs to the next SalePointStep. The scan and remaining-SIM steps can
 * alternate: PointRemainingOutData leads to POINT_SCAN, and a scan output with isRemainingSim true
 * leads back to POINT_REMAINING_SIM. The loop ends only when a scan reports false, which leads to
 * shipment and then POINT_FINISH. Any output that no branch matches, including ones from outside
 * this hierarchy, returns to POINT_LIST.
 */
package ru.obmetra.idabonent.domain.usecase.step.salepoint

import ru.obmetra.idabonent.domain.contract.usecase.Scenario
import ru.obmetra.idabonent.domain.contract.usecase.Step
import ru.obmetra.idabonent.domain.contract.usecase.StepOutData

class SalePointScenario : Scenario {

    override fun reactOnStepCompletion(stepOut: StepOutData): Step =
        when (stepOut) {

            is SalePointOutData.PointListOutData -> {
                // When neither flag is set, the list output selects NONE rather than staying on
                // the list.
                when {
                    stepOut.isAdding -> SalePointStep.POINT_ADD
                    stepOut.isDetail -> SalePointStep.POINT_DETAIL
                    else -> SalePointStep.NONE
                }
            }

            is SalePointOutData.PointAddingOutData -> SalePointStep.POINT_VERIFICATION
            is SalePointOutData.PointVerificationOutData -> SalePointStep.POINT_LIST

            is SalePointOutData.PointAddingScheduleOutData -> SalePointStep.POINT_SCHEDULE

            is SalePointOutData.PointDetailOutData -> {
                // For example, isScan and isRemainingSim both true yield POINT_SCAN, because scan
                // is tested first.
                when {
                    stepOut.isSchedule -> SalePointStep.POINT_SCHEDULE
                    stepOut.isScan -> SalePointStep.POINT_SCAN
                    stepOut.isPhotoReport -> SalePointStep.POINT_PHOTO_REPORT_LIST
                    stepOut.isRemainingSim -> SalePointStep.POINT_REMAINING_SIM
                    else -> SalePointStep.NONE
                }
            }

            is SalePointOutData.PointScanOutData -> {
                // A scan output with isRemainingSim false always moves on to shipment.
                when {
                    stepOut.isRemainingSim -> SalePointStep.POINT_REMAINING_SIM
                    else -> SalePointStep.POINT_SHIPMENT
                }
            }

            is SalePointOutData.PointShipmentOutData -> SalePointStep.POINT_FINISH

            is SalePointOutData.PointRemainingOutData -> SalePointStep.POINT_SCAN

            is SalePointOutData.PointPhotoReportListOutData -> SalePointStep.POINT_PHOTO_REPORT

            else -> SalePointStep.POINT_LIST
        }
}
