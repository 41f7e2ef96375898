/*
 * Shows a Unit flow as a flow of CompletedStepChange by routing it through
 * MapCompletedStepCollector.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contract

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contract.flow.ContractChange

// Класс для маппинга потока - использует MapCompletedStepCollector
class MapCompletedStepFlow (
    private val flow: Flow<Unit>
) : Flow<ContractChange.CompletedStepChange> {
    override suspend fun collect(collector: FlowCollector<ContractChange.CompletedStepChange>) {
        // Nothing runs until collect is called; each call collects the source anew, and any error
        // from the source reaches this caller.
        flow.collect(MapCompletedStepCollector(collector))
    }
}
