/*
 * Builds the single-barcode check flow: it fetches the sale point, then checks the scanned value
 * against that point. The work happens only when the flow is collected.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat

import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow.PointScanBarcodeAction
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow.PointScanBarcodeChange

@OptIn(ExperimentalCoroutinesApi::class)
internal fun PointScanBarcodeViewModel.buildFlowCheckSingleBarcode(action: PointScanBarcodeAction.AddSingleBarcodeAction): Flow<PointScanBarcodeChange> {
    // flatMapConcat runs each point's check flow to completion before taking the next emitted
    // point.
    return fetchSalePoint()
        .flatMapConcat { salePointModel -> checkSingleBarcodeForSalePoint(action, salePointModel) }
}
