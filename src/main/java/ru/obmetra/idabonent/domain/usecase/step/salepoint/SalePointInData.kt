/*
 * Input payloads for the sale point steps, one subclass per screen. Being sealed lets a when over
 * them be exhaustive. Most of them carry the selected point, which may be null, plus the barcodes
 * collected so far.
 */
package ru.obmetra.idabonent.domain.usecase.step.salepoint

import ru.obmetra.idabonent.domain.contract.usecase.StepInData
import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel
import ru.obmetra.idabonent.domain.model.representer.SalePointModel
import ru.obmetra.idabonent.domain.model.representer.ScheduleModel

sealed class SalePointInData : StepInData {

    class PointDetailInData(val model: SalePointModel?) : SalePointInData()

    class PointFinishInData(
        val point: SalePointModel?,
        val barcodes: Set<SalePointBarcodeModel>
    ) : SalePointInData()

    class PointPhotoReportInData(val point: SalePointModel?) : SalePointInData()

    class PointPhotoReportListInData(val point: SalePointModel?) : SalePointInData()

    /**
     * Unlike the finish, scan and shipment inputs, barcodes here may be omitted and defaults to
     * null.
     */
    class PointRemainingSimInData(
        val point: SalePointModel?,
        val barcodes: Set<SalePointBarcodeModel>? = null
    ) : SalePointInData()

    class PointScheduleInData(val model: ScheduleModel? = null) : SalePointInData()

    /**
     * isRemainingSim has a default but comes before required parameters, so callers that omit it
     * must pass point and barcodes by name.
     */
    class PointScanInData(
        val isRemainingSim: Boolean = false,
        val point: SalePointModel?,
        val barcodes: Set<SalePointBarcodeModel>
    ) : SalePointInData()

    class PointShipmentInData(
        val point: SalePointModel?,
        val barcodes: Set<SalePointBarcodeModel>
    ) : SalePointInData()

    class PointVerificationInData(val model: SalePointModel?) : SalePointInData()
}
