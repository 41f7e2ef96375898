/*
 * Unwraps scan-result step data and passes only its inData to the wrapped collector.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData

class ResultScanDocumentInDataMapper<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Any value that is not ResultScanDocumentData makes this cast throw ClassCastException.
        this.collector.emit((value as BaseStepData.ResultScanDocumentData).inData as T)
    }
}
