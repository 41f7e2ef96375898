/*
 * Turns a LogoutSellerAgentAction into a call to the view model's logout change method, ignoring
 * the action's contents and returning that result.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow.BarcodeAction

internal class LogoutSellerAgentHandler(private val model: StepScanBarcodeViewModel) {

    operator suspend fun invoke(action: BarcodeAction.LogoutSellerAgentAction) = model.logoutSellerAgentChange()
}
