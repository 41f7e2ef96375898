/*
 * Filters an untyped flow down to CheckActivationAction values, forwarding each to the wrapped
 * collector and silently dropping all others.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow.BarcodeAction

class CheckActivationActionCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        value as? BarcodeAction.CheckActivationAction ?: return
        // The cast to T is erased, so T must accept the action.
        collector.emit(value as T)
    }
}
