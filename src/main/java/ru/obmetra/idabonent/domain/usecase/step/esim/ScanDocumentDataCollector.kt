/*
 * Bridges an untyped flow to a ScanDocumentData collector, converting each emitted value by cast
 * and wrap before forwarding it.
 */
package ru.obmetra.idabonent.domain.usecase.step.esim

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData

internal class ScanDocumentDataCollector(
    private val collector: FlowCollector<BaseStepData.ScanDocumentData>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null or wrongly typed value throws here, so the source must emit only
        // ScanDocumentInData.
        val data = (value as BaseStepInData.ScanDocumentInData).let {
            BaseStepData.ScanDocumentData(it)
        }
        collector.emit(data)
    }
}
