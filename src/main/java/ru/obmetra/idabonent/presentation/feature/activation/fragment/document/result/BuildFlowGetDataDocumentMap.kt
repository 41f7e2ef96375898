/*
 * Builds a cold flow of ConfirmDataDocumentChange from a flow of document scan results. Each
 * result is passed through ScanResultChangeCollector.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.flow.ConfirmDataDocumentChange

/**
 * Turns each scan result of flow into the change that shows its recognised fields.
 */
class BuildFlowGetDataDocumentMap(
    private val flow: Flow<BaseStepInData.ResultScanDocumentInData>,
) {
    /**
     * Each call returns a new flow object. Nothing runs until it is collected, and every
     * collection collects flow again from the start.
     */
    operator fun invoke(): Flow<ConfirmDataDocumentChange> = object : Flow<ConfirmDataDocumentChange> {
        override suspend fun collect(collector: FlowCollector<ConfirmDataDocumentChange>) {
            flow.collect(ScanResultChangeCollector(collector))
        }
    }
}
