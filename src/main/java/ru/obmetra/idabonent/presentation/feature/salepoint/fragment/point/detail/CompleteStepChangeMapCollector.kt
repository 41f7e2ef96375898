/*
 * Adapts an untyped flow collector so that each value it receives reaches the wrapped collector as
 * a completed-step change.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail.flow.PointDetailChange

// Turns every Unit signal into a step-completed change.
class CompleteStepChangeMapCollector<T>(private val collector: FlowCollector<T>) :
    FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // A value other than Unit, including null, makes this cast throw instead of being skipped.
        value as Unit
        collector.emit(PointDetailChange.CompleteStepChange as T)
    }
}
