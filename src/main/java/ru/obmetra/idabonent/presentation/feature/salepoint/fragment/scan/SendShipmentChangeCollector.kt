/*
 * Turns each Unit it receives into a CompletedStepChange for the wrapped collector; the incoming
 * value carries nothing, so only the number of emissions matters.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow.PointScanBarcodeChange

internal class SendShipmentChangeCollector<T>(
    private val collector: FlowCollector<PointScanBarcodeChange>,
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        collector.emit(PointScanBarcodeChange.CompletedStepChange)
    }
}
