package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining.flow.PointRemainingAction

/** Passes on only the requests for the remaining sims of the action stream. */
class GetRemainingSimsFilterFlow(
    private val upstream: Flow<PointRemainingAction>,
) : Flow<PointRemainingAction.GetRemainingAction> {
    @Suppress("RedundantSuspendModifier")
    override suspend fun collect(collector: FlowCollector<PointRemainingAction.GetRemainingAction>) {
        // Each collect call wraps the given collector in a fresh filter, so collectors never share
        // a filter instance.
        upstream.collect(GetRemainingSimsFilterCollector(collector))
    }
}
