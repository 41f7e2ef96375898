/*
 * Adapts a Unit flow into a CompletedStepChange flow by routing collection through
 * CompletedStepCollector. Nothing runs until collect is called.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining.flow.PointRemainingChange.CompletedStepChange

// Maps every completed step to a single CompletedStepChange.
internal class CompletedStepFlow(private val upstream: Flow<Unit>) : Flow<CompletedStepChange> {

    override suspend fun collect(collector: FlowCollector<CompletedStepChange>) {
        // Each collect starts a new upstream collection and suspends until it finishes; upstream
        // exceptions pass through uncaught.
        upstream.collect(CompletedStepCollector(collector))
    }
}
