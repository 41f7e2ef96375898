/*
 * Passes on only values that are ResultScanDocumentData and drops every other value, including
 * null, so a mixed stream narrows to one type.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData

class FetchIdSellerFilterCollector(
    private val collector: FlowCollector<BaseStepData.ResultScanDocumentData>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is BaseStepData.ResultScanDocumentData) {
            collector.emit(value)
        }
    }
}
