/*
 * Lists the inputs the barcode activation screen sends into its MVI flow as one sealed hierarchy,
 * so a when over them can be exhaustive; inputs without data are singleton objects.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow

import java.io.File

import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

sealed class BarcodeAction : DtkBaseAction {
    object GetScanBarcodeTypeAction : BarcodeAction()

    object LogoutSellerAgentAction : BarcodeAction()

    data class SendAuthSellerAction(
        val idUser: Int
    ) : BarcodeAction()

    /**
     * Not a data class, so two instances with equal fields still compare unequal.
     */
    class SendBarcodeAction(
        val idBarcode: String,
        val file: File
    ) : BarcodeAction()

    class CheckActivationAction(
        val activationModel: ActivationModel
    ) : BarcodeAction()
}
