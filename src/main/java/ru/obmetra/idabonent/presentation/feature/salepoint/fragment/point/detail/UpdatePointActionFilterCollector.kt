/*
 * Filters an untyped stream so that only update-point actions reach the wrapped collector.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail.flow.PointDetailAction

class UpdatePointActionFilterCollector<T>(private val collector: FlowCollector<T>) :
    FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // Null and every other value fail this check and are dropped without an error.
        if (value is PointDetailAction.UpdatePointAction)
            collector.emit(value as T)
    }
}
