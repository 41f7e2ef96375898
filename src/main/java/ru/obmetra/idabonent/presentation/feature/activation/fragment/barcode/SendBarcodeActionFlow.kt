package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmBarcodeParam
import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow.BarcodeAction

/**
 * Turns each barcode step data of the source into the confirm request for the scanned barcode,
 * with the location stored by the barcode description step.
 */
class SendBarcodeActionFlow(
    private val flow: Flow<Any>,
    private val action: BarcodeAction.SendBarcodeAction
) : Flow<ConfirmBarcodeParam> {
    override suspend fun collect(collector: FlowCollector<ConfirmBarcodeParam>) {
        flow.collect(ConfirmBarcodeParamCollector(collector, action))
    }
}
