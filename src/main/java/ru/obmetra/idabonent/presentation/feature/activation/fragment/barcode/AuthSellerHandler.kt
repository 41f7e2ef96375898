/*
 * Turns a SendAuthSellerAction into the view model's confirmAuthSellerChange call, passing only
 * the action's idUser.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow.BarcodeAction

class AuthSellerHandler(
    private val model: StepScanBarcodeViewModel
) {
    suspend operator fun invoke(action: BarcodeAction.SendAuthSellerAction) =
        model.confirmAuthSellerChange(action.idUser)
}
