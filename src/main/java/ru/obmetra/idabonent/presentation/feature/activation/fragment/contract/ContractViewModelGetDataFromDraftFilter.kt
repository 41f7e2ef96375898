package ru.obmetra.idabonent.presentation.feature.activation.fragment.contract

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData

/**
 * [FlowCollector] that
 * represents a decorator of an unsafe collector.
 *
 * @property collector Original unsafe flow collector
 */
class ContractViewModelGetDataFromDraftFilter(
    private val collector: FlowCollector<BaseStepData.ContractData>
) : FlowCollector<Any?> {

    /**
     * Invokes [collector] to collect response data.
     *
     * @param value Response data to transform
     */
    override suspend fun emit(value: Any?) {
        // Works as a type filter: null and values of any other type are dropped without an error.
        if (value is BaseStepData.ContractData) {
            collector.emit(value)
        }
    }
}
