/*
 * Wraps another FlowCollector and passes on only DeleteFirstBarcodeAction values. Every other
 * value is dropped without an error, including values that are not PointScanBarcodeAction.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow.PointScanBarcodeAction

class DeleteFirstBarcodeFilterCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value of another type casts to null, so it falls through to else and is never emitted
        // downstream.
        when (value as? PointScanBarcodeAction) {
            is PointScanBarcodeAction.DeleteFirstBarcodeAction -> collector.emit(value)
            else -> return
        }
    }
}
