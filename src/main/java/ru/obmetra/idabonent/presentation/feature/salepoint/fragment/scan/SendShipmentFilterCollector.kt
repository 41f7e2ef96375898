/*
 * Wraps another FlowCollector and forwards only CompleteStepAction values. All other values, even
 * those that are not PointScanBarcodeAction, are dropped without an error.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow.PointScanBarcodeAction

class SendShipmentFilterCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A non-matching or uncastable value reaches else and returns without emitting anything.
        when (value as? PointScanBarcodeAction) {
            is PointScanBarcodeAction.CompleteStepAction -> collector.emit(value)
            else -> return
        }
    }
}
