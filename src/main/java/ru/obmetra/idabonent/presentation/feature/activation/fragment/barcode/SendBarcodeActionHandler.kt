/*
 * Handles a send-barcode action by first fetching step data from the view model, then pairing that
 * data with the original action in a SendBarcodeActionFlow.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow.BarcodeAction

internal class SendBarcodeActionHandler(private val model: StepScanBarcodeViewModel) {

    /**
     * The fetch must finish before the flow is built, because its result becomes the flow's first
     * argument.
     */
    operator suspend fun invoke(action: BarcodeAction.SendBarcodeAction) = model.fetchDataForStep().let {
        SendBarcodeActionFlow(it, action)
    }
}
