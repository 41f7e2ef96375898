package ru.obmetra.idabonent.presentation.feature.activation.fragment.contract

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contract.flow.ContractChange

/**
 * [Flow] that determines change of a completed step
 * represents a decorator of an unsafe flow.
 *
 * @property upstream Original unsafe flow
 */
class ContractViewModelCompletedStepChangeMap(
    private val upstream: Flow<Unit>
) : Flow<ContractChange.CompletedStepChange> {

    /**
     * Collects emitted response data.
     */
    override suspend fun collect(collector: FlowCollector<ContractChange.CompletedStepChange>) {
        // Each collect call wraps its own collector and collects the upstream flow again, with no
        // state kept between collections.
        upstream.collect(ContractViewModelCompletedStepChangeMapCollector(collector))
    }
}
