/*
 * Wraps an upstream flow so that each collection sees only ShowProblemSolutionDialog actions,
 * filtered value by value.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ShowProblemSolutionFilterFlow(
    private val upstream: Flow<Any?>,
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Each collect call wraps its collector in a new filtering collector.
        upstream.collect(ShowProblemSolutionFilterCollector<Any?>(collector))
    }
}
