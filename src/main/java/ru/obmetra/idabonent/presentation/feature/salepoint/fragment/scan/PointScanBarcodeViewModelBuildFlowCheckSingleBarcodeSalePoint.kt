/*
 * Turns a single scan action and a resolved sale point into the parameter for the single check. It
 * passes the point's id and the scanned ICC id.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.model.representer.SalePointModel
import ru.obmetra.idabonent.domain.usecase.salepoint.param.GetSalePointSimParam
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow.PointScanBarcodeAction
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow.PointScanBarcodeChange

// Single mode: the range bounds keep their defaults
internal suspend fun PointScanBarcodeViewModel.checkSingleBarcodeForSalePoint(action: PointScanBarcodeAction.AddSingleBarcodeAction, salePointModel: SalePointModel): Flow<PointScanBarcodeChange> {
    // action.value goes through as iccId unchanged, and this is a suspend function, so it must be
    // called from a coroutine.
    return checkSingleBarcodeChange(
        GetSalePointSimParam(
            idPoint = salePointModel.id,
            iccId = action.value
        )
    )
}
