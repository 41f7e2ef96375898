/*
 * Turns a Unit flow into a flow of CompleteStepChange. Each upstream emission yields exactly one
 * change, and the upstream is collected again on every collect call.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail.flow.PointDetailChange

class RemainingSimChangeFlow(
    private val upstream: Flow<Unit>
) : Flow<PointDetailChange.CompleteStepChange> {
    override suspend fun collect(collector: FlowCollector<PointDetailChange.CompleteStepChange>) {
        // The map collector discards the Unit value and forwards only the completion event.
        upstream.collect(RemainingSimChangeMapCollector(collector))
    }
}
