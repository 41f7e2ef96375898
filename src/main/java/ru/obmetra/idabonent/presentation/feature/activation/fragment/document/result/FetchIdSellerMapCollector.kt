/*
 * Maps each scan-result step to the seller id from its input data and emits that id, which may be
 * null, to the wrapped collector.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData

class FetchIdSellerMapCollector(
    private val collector: FlowCollector<Int?>
) : FlowCollector<BaseStepData.ResultScanDocumentData> {
    override suspend fun emit(value: BaseStepData.ResultScanDocumentData) {
        collector.emit(value.inData.idSeller)
    }
}
