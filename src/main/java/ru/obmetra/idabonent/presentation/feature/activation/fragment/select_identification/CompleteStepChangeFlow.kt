/*
 * Presents a Unit flow as a flow of CompletedStepChange by handing the downstream collector to a
 * CompleteStepChangeCollector.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationChange

class CompleteStepChangeFlow(
    private val source: Flow<Unit>,
) : Flow<SelectIdentificationChange.CompletedStepChange> {

    override suspend fun collect(collector: FlowCollector<SelectIdentificationChange.CompletedStepChange>) {
        // Each collect call collects the source again, and a source that completes without
        // emitting gives no change.
        source.collect(CompleteStepChangeCollector(collector))
    }
}
