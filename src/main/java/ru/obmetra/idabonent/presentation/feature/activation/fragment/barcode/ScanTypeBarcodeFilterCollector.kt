/*
 * Passes only GetScanBarcodeTypeAction values to the wrapped collector; any other value, including
 * null, fails the type check and is dropped.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow.BarcodeAction

class ScanTypeBarcodeFilterCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        if (value is BarcodeAction.GetScanBarcodeTypeAction) {
            collector.emit(value)
        }
    }
}
