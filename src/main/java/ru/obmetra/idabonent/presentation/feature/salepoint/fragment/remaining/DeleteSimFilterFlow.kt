/*
 * Flow that yields only delete actions: each collect collects the upstream anew through a
 * DeleteSimFilterCollector wrapping the caller's collector, so filtering happens inside the
 * upstream's emit calls.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining.flow.PointRemainingAction

/** Passes on only the delete requests of the action stream. */
class DeleteSimFilterFlow(
    private val upstream: Flow<PointRemainingAction>,
) : Flow<PointRemainingAction.DeleteRemainingAction> {
    @Suppress("RedundantSuspendModifier")
    override suspend fun collect(collector: FlowCollector<PointRemainingAction.DeleteRemainingAction>) {
        upstream.collect(DeleteSimFilterCollector(collector))
    }
}
