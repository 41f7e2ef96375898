/*
 * Builds the range-check flow: it fetches the sale point, then runs the range check for that
 * point. Nothing runs until the returned cold flow is collected.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat

import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow.PointScanBarcodeAction
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow.PointScanBarcodeChange

@OptIn(ExperimentalCoroutinesApi::class)
internal fun PointScanBarcodeViewModel.buildFlowCheckMultiBarcode(action: PointScanBarcodeAction.AddRangeBarcodeAction): Flow<PointScanBarcodeChange> {
    // flatMapConcat finishes each sale point's check flow before it takes the next emitted point,
    // so results never interleave.
    return fetchSalePoint()
        .flatMapConcat { salePointModel -> checkMultiBarcodeForSalePoint(action, salePointModel) }
}
