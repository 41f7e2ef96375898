/*
 * Turns a CheckActivationAction into the view model's checkActivation call, passing the action's
 * activationModel and returning that call's result.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow.BarcodeAction

class CheckActivationHandler(
    private val model: StepScanBarcodeViewModel
) {
    suspend operator fun invoke(action: BarcodeAction.CheckActivationAction) =
        model.checkActivation(action.activationModel)
}
