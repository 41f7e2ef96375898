/*
 * Outputs that the sale point steps report on completion. SalePointScenario reads their class and
 * boolean flags to choose the next step, and most payloads default to null or false.
 */
package ru.obmetra.idabonent.domain.usecase.step.salepoint

import ru.obmetra.idabonent.domain.contract.usecase.StepOutData
import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel
import ru.obmetra.idabonent.domain.model.representer.SalePointModel
import ru.obmetra.idabonent.domain.model.representer.ScheduleModel

sealed class SalePointOutData : StepOutData {

    class PointAddingOutData(val model: SalePointModel? = null) : SalePointOutData()

    class PointAddingScheduleOutData(val model: ScheduleModel? = null) : SalePointOutData()

    /**
     * SalePointScenario tests these flags in order (schedule, scan, photo report, remaining SIM)
     * and the first true one wins. With all four false it returns NONE.
     */
    class PointDetailOutData(

        val isSchedule: Boolean = false,
        val isScan: Boolean = false,
        val isPhotoReport: Boolean = false,
        val isRemainingSim: Boolean = false,

        val schedule: ScheduleModel? = null,
        val point: SalePointModel? = null

    ) : SalePointOutData()

    /**
     * isAdding is checked before isDetail, so setting both leads to POINT_ADD.
     */
    class PointListOutData(
        val isAdding: Boolean = false,
        val isDetail: Boolean = false,
        val model: SalePointModel? = null
    ) : SalePointOutData()

    class PointPhotoReportListOutData(val point: SalePointModel? = null) : SalePointOutData()

    class PointRemainingOutData(
        val point: SalePointModel? = null,
        val barcodes: Set<SalePointBarcodeModel>
    ) : SalePointOutData()

    class PointScanOutData(val isRemainingSim: Boolean = false) : SalePointOutData()

    /**
     * The two data-less outputs are singletons, and the scenario still matches them with an is
     * check.
     */
    object PointShipmentOutData : SalePointOutData()

    object PointVerificationOutData : SalePointOutData()
}
