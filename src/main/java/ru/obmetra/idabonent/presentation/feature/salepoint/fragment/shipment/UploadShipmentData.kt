package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.shipment

import ru.obmetra.idabonent.domain.usecase.salepoint.param.UploadSalePointSimParam
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointInData

// Uploads the ICC ids of the scanned barcodes; a missing point falls back to id 0.
internal suspend fun PointShipmentViewModel.uploadShipmentData(data: SalePointInData.PointShipmentInData) =
    uploadShipment(
        UploadSalePointSimParam(
            data.point?.id ?: 0,
            data.barcodes.mapNotNull { it.iccId }
        )
    )
