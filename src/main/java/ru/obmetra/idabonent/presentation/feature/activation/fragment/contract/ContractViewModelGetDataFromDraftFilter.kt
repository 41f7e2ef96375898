package ru.obmetra.idabonent.presentation.feature.activation.fragment.contract

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData

/**
 * [FlowCollector] that
 * represents a decorator of an unsafe collector.
 *
 * @property unsafeFlow Original unsafe flow collector
 */
class ContractViewModelGetDataFromDraftFilter(
    private val unsafeFlow: FlowCollector<BaseStepData.ContractData>
) : FlowCollector<Any?> {

    /**
     * Invokes [unsafeFlow] to collect response data.
     *
     * @param value Response data to transform
     */
    override suspend fun emit(value: Any?) {
        // Works as a type filter: null and values of any other type are dropped without an error.
        if (value is BaseStepData.ContractData) {
            unsafeFlow.emit(value)
        }
    }
}
