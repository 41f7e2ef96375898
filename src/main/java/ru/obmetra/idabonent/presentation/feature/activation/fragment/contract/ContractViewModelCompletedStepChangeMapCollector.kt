package ru.obmetra.idabonent.presentation.feature.activation.fragment.contract

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contract.flow.ContractChange

/**
 * [FlowCollector] that
 * represents a decorator of an unsafe collector.
 *
 * @property unsafeFlow Original unsafe flow collector
 */
class ContractViewModelCompletedStepChangeMapCollector(
    private val unsafeFlow: FlowCollector<ContractChange.CompletedStepChange>
) : FlowCollector<Unit> {

    /**
     * Invokes [unsafeFlow] to collect response data.
     *
     * @param value Response data to transform
     */
    override suspend fun emit(value: Unit) {
        // The Unit value carries no data, so each upstream emission becomes exactly one
        // CompletedStepChange.
        unsafeFlow.emit(ContractChange.CompletedStepChange)
    }
}
