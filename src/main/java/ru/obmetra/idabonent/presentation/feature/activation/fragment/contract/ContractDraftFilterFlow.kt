/*
 * Narrows a step-data flow to contract data lazily: every collect call collects the source anew
 * through a filtering collector wrapped around the caller's.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contract

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.usecase.step.BaseStepData

class ContractDraftFilterFlow(
    private val source: Flow<BaseStepData>
) : Flow<BaseStepData.ContractData> {
    override suspend fun collect(collector: FlowCollector<BaseStepData.ContractData>) {
        source.collect(
            collector = ContractDraftFilterCollector(collector)
        )
    }
}
