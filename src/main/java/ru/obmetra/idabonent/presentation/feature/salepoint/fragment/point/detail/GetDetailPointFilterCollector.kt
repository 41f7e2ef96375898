/*
 * Passes only GetDetailPointAction values on to the wrapped collector and drops every other value
 * without any error.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail.flow.PointDetailAction

class GetDetailPointFilterCollector<T : Any>(
    private val collector: FlowCollector<T>
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        if (value is PointDetailAction.GetDetailPointAction) {
            // T is erased, so this cast is not checked at runtime and the downstream collector
            // must accept the action itself.
            collector.emit(value as T)
        }
    }
}
