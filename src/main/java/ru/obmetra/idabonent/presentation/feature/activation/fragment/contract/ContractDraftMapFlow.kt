/*
 * Maps a step-data flow to activation models: each collect re-collects the source through
 * ContractActivationMapCollector. Every value must be contract data, such as
 * ContractDraftFilterFlow output.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contract

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData

class ContractDraftMapFlow(
    private val source: Flow<BaseStepData>
) : Flow<ActivationModel?> {
    override suspend fun collect(collector: FlowCollector<ActivationModel?>) {
        source.collect(
            collector = ContractActivationMapCollector(collector)
        )
    }
}
