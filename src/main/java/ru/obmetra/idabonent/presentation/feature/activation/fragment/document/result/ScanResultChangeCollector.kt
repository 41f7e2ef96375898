/*
 * Maps each incoming step input to a LoadDataDocumentChange holding the recognized document model
 * and an editing flag, then emits it to the wrapped collector.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.flow.ConfirmDataDocumentChange

class ScanResultChangeCollector<T>(
    private val collector: FlowCollector<ConfirmDataDocumentChange>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The cast requires that upstream emits only ResultScanDocumentInData; any other value
        // throws ClassCastException.
        val inData = value as BaseStepInData.ResultScanDocumentInData
        val recognizedModel = inData.recognizedModel
        // Editing is off when activationModel or its flow is null.
        val enabledEditingDocument = inData.activationModel?.flow?.isEnabledEditingDocument ?: false
        val change = ConfirmDataDocumentChange.LoadDataDocumentChange(
            model = recognizedModel,
            isEnabledEditing = enabledEditingDocument,
        )
        collector.emit(change)
    }
}
