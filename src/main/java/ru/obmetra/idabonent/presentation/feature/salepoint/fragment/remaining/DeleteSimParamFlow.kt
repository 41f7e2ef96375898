package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.salepoint.param.DeleteSimParam
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining.flow.PointRemainingAction

/** Turns each delete request into the parameters of the sim deletion for the current sale point. */
class DeleteSimParamFlow(
    private val upstream: Flow<PointRemainingAction.DeleteRemainingAction>,
    private val viewModel: PointRemainingViewModel,
) : Flow<DeleteSimParam> {
    @Suppress("RedundantSuspendModifier")
    override suspend fun collect(collector: FlowCollector<DeleteSimParam>) {
        // The view model goes to each new collector, so the sale point is read per delete request,
        // not when this flow is built.
        upstream.collect(DeleteSimParamCollector(collector, viewModel))
    }
}
