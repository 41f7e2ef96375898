/*
 * Collector that forwards only delete actions of the action stream to a downstream collector and
 * drops every other action.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining.flow.PointRemainingAction

@Suppress("RedundantSuspendModifier")
class DeleteSimFilterCollector(
    private val downstream: FlowCollector<PointRemainingAction.DeleteRemainingAction>,
) : FlowCollector<PointRemainingAction> {
    override suspend fun emit(value: PointRemainingAction) {
        // Smart cast narrows value to the downstream's type.
        if (value is PointRemainingAction.DeleteRemainingAction) {
            downstream.emit(value)
        }
    }
}
