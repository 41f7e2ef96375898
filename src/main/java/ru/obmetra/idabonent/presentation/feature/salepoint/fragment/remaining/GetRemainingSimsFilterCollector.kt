/*
 * Collector that forwards only requests for the remaining sims to its downstream and silently
 * drops all other actions.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining.flow.PointRemainingAction

@Suppress("RedundantSuspendModifier")
class GetRemainingSimsFilterCollector(
    private val downstream: FlowCollector<PointRemainingAction.GetRemainingAction>,
) : FlowCollector<PointRemainingAction> {
    override suspend fun emit(value: PointRemainingAction) {
        // Smart cast narrows value so it matches the downstream's element type.
        if (value is PointRemainingAction.GetRemainingAction) {
            downstream.emit(value)
        }
    }
}
