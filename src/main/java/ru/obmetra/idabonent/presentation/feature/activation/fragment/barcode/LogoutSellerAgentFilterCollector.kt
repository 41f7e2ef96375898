/*
 * Filters a flow by type: only LogoutSellerAgentAction values reach the wrapped collector, and
 * every other value is dropped without emitting.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow.BarcodeAction

class LogoutSellerAgentFilterCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        if (value is BarcodeAction.LogoutSellerAgentAction) {
            collector.emit(value)
        }
    }
}
