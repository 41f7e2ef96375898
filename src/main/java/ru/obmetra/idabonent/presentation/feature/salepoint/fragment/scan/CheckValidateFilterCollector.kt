/*
 * Narrows an untyped action stream to validation requests, forwarding each CheckValidateAction to
 * the validate collector in arrival order.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow.PointScanBarcodeAction

class CheckValidateFilterCollector<T>(private val validateFlow: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Non-CheckValidateAction values, null included, are dropped without emitting.
        val mapped = value as? PointScanBarcodeAction.CheckValidateAction
        // Emitting inside upstream's emit means a suspended validate collector holds back the
        // upstream.
        mapped?.let { validateFlow.emit(it) }
    }
}
