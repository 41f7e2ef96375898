package ru.obmetra.idabonent.presentation.feature.activation.fragment.contract

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contract.flow.ContractChange

/**
 * [FlowCollector] that
 * represents a decorator of an unsafe collector.
 *
 * @property collector Original unsafe flow collector
 */
class ContractViewModelCompletedStepChangeMapCollector(
    private val collector: FlowCollector<ContractChange.CompletedStepChange>
) : FlowCollector<Unit> {

    /**
     * Invokes [collector] to collect response data.
     *
     * @param value Response data to transform
     */
    override suspend fun emit(value: Unit) {
        // The Unit value carries no data, so each upstream emission becomes exactly one
        // CompletedStepChange.
        collector.emit(ContractChange.CompletedStepChange)
    }
}
