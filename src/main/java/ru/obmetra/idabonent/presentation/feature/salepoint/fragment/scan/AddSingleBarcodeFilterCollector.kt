/*
 * Forwards only AddSingleBarcodeAction values to the wrapped collector; the safe cast turns every
 * other value, null included, into null, so it is dropped silently.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow.PointScanBarcodeAction

class AddSingleBarcodeFilterCollector<T>(private val checkSingleBarcodeFlow: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val mapped = value as? PointScanBarcodeAction.AddSingleBarcodeAction
        mapped?.let { checkSingleBarcodeFlow.emit(it) }
    }
}
