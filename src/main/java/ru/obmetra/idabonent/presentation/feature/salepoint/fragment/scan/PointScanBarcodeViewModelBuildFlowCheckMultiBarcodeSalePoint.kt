/*
 * Turns a range scan action and a resolved sale point into the parameter for the range check. It
 * passes the point's id and the scanned first and last ICC ids as the range bounds.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.model.representer.SalePointModel
import ru.obmetra.idabonent.domain.usecase.salepoint.param.GetSalePointSimParam
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow.PointScanBarcodeAction
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow.PointScanBarcodeChange

// Range mode: the single value keeps its default
internal suspend fun PointScanBarcodeViewModel.checkMultiBarcodeForSalePoint(action: PointScanBarcodeAction.AddRangeBarcodeAction, salePointModel: SalePointModel): Flow<PointScanBarcodeChange> {
    // The bounds go through unchanged, with no ordering or emptiness check here, so any validation
    // of valueFrom against valueTo happens in checkMultiBarcodeChange.
    return checkMultiBarcodeChange(
        GetSalePointSimParam(
            idPoint = salePointModel.id,
            fromIccId = action.valueFrom,
            toIccId = action.valueTo
        )
    )
}
