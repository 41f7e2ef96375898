package ru.obmetra.idabonent.presentation.feature.activation.fragment.contract

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contract.flow.ContractChange

/**
 * [Flow] that determines change of a fetch contract
 * represents a decorator of an unsafe flow.
 *
 * @property upstream Original unsafe flow
 * @property model [ContractViewModel] instance that maps the fetched contracts
 */
class ContractViewModelFetchContractMap(
    private val upstream: Flow<List<*>>,
    private val model: ContractViewModel
) : Flow<ContractChange> {

    /**
     * Collects emitted response data.
     */
    override suspend fun collect(collector: FlowCollector<ContractChange>) {
        // A fresh collector is made on every collect, all sharing one model; nothing here catches,
        // so upstream exceptions reach the caller.
        upstream.collect(ContractViewModelFetchContractMapCollector(collector, model))
    }
}
