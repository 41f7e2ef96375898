/*
 * Wraps a downstream collector so a stream of mixed step data reaches it narrowed to the contract
 * subtype; ContractDraftFilterFlow installs it when collecting.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contract

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.usecase.step.BaseStepData

// Passes on only the contract step data.
class ContractDraftFilterCollector(
    private val collector: FlowCollector<BaseStepData.ContractData>
) : FlowCollector<BaseStepData> {
    override suspend fun emit(value: BaseStepData) {
        // Other subtypes are dropped silently, so an empty or contract-free source emits nothing
        // downstream.
        if (value is BaseStepData.ContractData) {
            collector.emit(value)
        }
    }
}
