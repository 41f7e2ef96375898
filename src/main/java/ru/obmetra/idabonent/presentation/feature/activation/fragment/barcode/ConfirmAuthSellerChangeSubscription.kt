/*
 * Packs the view model's subscribeSocket into a suspending function object, so callers pass only
 * an ActivationModel and never touch the view model.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import ru.obmetra.idabonent.domain.model.activation.ActivationModel

class ConfirmAuthSellerChangeSubscription(
    private val viewModel: StepScanBarcodeViewModel
) {
    suspend operator fun invoke(model: ActivationModel) {
        viewModel.subscribeSocket(model)
    }
}
