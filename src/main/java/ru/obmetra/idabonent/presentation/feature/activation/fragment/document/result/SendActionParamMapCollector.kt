/*
 * Mapping collector that copies every field of the captured send action into a
 * ConfirmDataDocumentParam, adds the emitted value as the seller id, and forwards the param to the
 * wrapped collector.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmDataDocumentParam
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.flow.ConfirmDataDocumentAction

class SendActionParamMapCollector<T>(
    private val collector: FlowCollector<ConfirmDataDocumentParam>,
    private val action: ConfirmDataDocumentAction.SendConfirmDataDocumentAction,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Upstream must emit Int or null: null gives a param with a null idSeller, and any other
        // type throws ClassCastException.
        val idSeller = value as Int?
        val param = ConfirmDataDocumentParam(
            mrzCode = action.mrzCode,
            idType = action.idType,
            data = action.data,
            oneSideFile = action.oneSideFile,
            twoSideFile = action.twoSideFile,
            faceDocumentFile = action.faceDocumentFile,
            idSeller = idSeller,
        )
        collector.emit(param)
    }
}
