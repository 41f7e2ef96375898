/*
 * Wraps a flow of Unit so that it becomes a flow of CompleteStepChange. Each upstream element goes
 * through a CompleteStepCollector, which forwards one change to the downstream collector.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist.flow.PhotoReportListChange

internal class CompleteStepFlow(

    private val upstream: Flow<Unit>,

) : Flow<PhotoReportListChange.CompleteStepChange> {

    override suspend fun collect(collector: FlowCollector<PhotoReportListChange.CompleteStepChange>) {
        upstream.collect {
            // A new adapter is built for each element, but it holds no state, so nothing carries
            // over between emissions.
            CompleteStepCollector<Unit>(collector).also { syncCollector -> syncCollector.emit(it) }
        }
    }
}
