package ru.obmetra.idabonent.presentation.feature.activation.fragment.contract

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contract.flow.ContractChange

/**
 * [FlowCollector] that
 * represents a decorator of an unsafe collector.
 *
 * @property collector Original unsafe flow collector
 * @property model [ContractViewModel] instance that maps the fetched contracts
 */
class ContractViewModelFetchContractMapCollector(
    private val collector: FlowCollector<ContractChange>,
    private val model: ContractViewModel
) : FlowCollector<List<*>> {

    /**
     * Invokes [collector] to collect response data.
     *
     * @param value Response data to transform
     */
    override suspend fun emit(value: List<*>) {
        // Mapping is left to the view model for each list, so the emitted change is whatever
        // successFetchContract returns; list elements arrive untyped.
        collector.emit(model.successFetchContract(value))
    }
}
