/*
 * Unwraps update-point actions so the wrapped collector receives each action's field list in place
 * of the action.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail.flow.PointDetailAction
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.model.PointFieldModel

// Maps each update action to its list of point fields.
class UpdatePointMapCollector<T>(private val collector: FlowCollector<T>) :
    FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // Any value that is not an update-point action makes this cast throw, so upstream values
        // must already be filtered, for example by UpdatePointActionFilterCollector.
        val model: List<PointFieldModel>? = (value as PointDetailAction.UpdatePointAction).model
        // A null model is still emitted, and the erased cast to T does no check here.
        collector.emit(model as T)
    }
}
