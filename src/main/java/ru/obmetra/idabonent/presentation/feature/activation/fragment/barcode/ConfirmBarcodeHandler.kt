/*
 * Forwards a confirm-barcode parameter unchanged to the view model's confirmation call and returns
 * whatever that suspend call returns.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmBarcodeParam

internal class ConfirmBarcodeHandler(private val model: StepScanBarcodeViewModel) {

    operator suspend fun invoke(param: ConfirmBarcodeParam) = model.sendBarcodeForConfirm(param)
}
