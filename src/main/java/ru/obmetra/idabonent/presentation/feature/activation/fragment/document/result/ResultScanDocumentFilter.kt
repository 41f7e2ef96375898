/*
 * Wraps a downstream collector and forwards only values that are scan-result step data to it.
 * Every other emitted value is dropped without error.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData

class ResultScanDocumentFilter<T>(
    private val collector: FlowCollector<T>,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is BaseStepData.ResultScanDocumentData) {
            this.collector.emit(value as T)
        }
    }
}
