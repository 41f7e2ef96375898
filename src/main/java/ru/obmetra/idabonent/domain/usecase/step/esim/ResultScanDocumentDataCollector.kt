/*
 * Receives scan-document result input values, wraps each in ResultScanDocumentData and passes it
 * to the downstream collector.
 */
package ru.obmetra.idabonent.domain.usecase.step.esim

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData

class ResultScanDocumentDataCollector<T>(val downstream: FlowCollector<BaseStepData.ResultScanDocumentData>) :
    FlowCollector<T> {
    /**
     * The unchecked cast throws ClassCastException for any value that is not
     * ResultScanDocumentInData.
     */
    override suspend fun emit(value: T) = downstream.emit(
        value = (value as BaseStepInData.ResultScanDocumentInData).let { BaseStepData.ResultScanDocumentData(inData = it) }
    )
}
