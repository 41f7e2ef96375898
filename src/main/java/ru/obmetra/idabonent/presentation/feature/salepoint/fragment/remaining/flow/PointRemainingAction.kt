/*
 * User intents for the remaining-SIM screen: load, scan, delete one barcode model, or set the
 * checked state of one ICCID.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel

sealed class PointRemainingAction : DtkBaseAction {

    object GetRemainingAction : PointRemainingAction()

    object ScanRemainingSimAction : PointRemainingAction()

    class DeleteRemainingAction(val value: SalePointBarcodeModel) : PointRemainingAction()

    /**
     * Carries the target checked value for a single ICCID.
     */
    data class CheckChangedAction(val iccId: String, val isChecked: Boolean) : PointRemainingAction()
}
