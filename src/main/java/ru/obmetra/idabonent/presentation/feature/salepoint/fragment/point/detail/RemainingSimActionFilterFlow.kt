package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the remaining-SIM actions of the wrapped flow.
class RemainingSimActionFilterFlow(private val upstream: Flow<Any?>) : Flow<Any?> {
    /**
     * Each collect runs the wrapped flow again, with the downstream collector behind the filter.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) =
        upstream.collect(RemainingSimActionFilterCollector(collector))
}
