/*
 * Packs a view model call into a suspending function object that forwards each ActivationModel,
 * with the fixed step id, to confirmCompletedStepChange.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import ru.obmetra.idabonent.domain.model.activation.ActivationModel

class ConfirmAuthSellerChangeCompletedStep(
    private val viewModel: StepScanBarcodeViewModel,
    private val stepId: Int?,
) {
    /**
     * A null stepId is passed through as is.
     */
    suspend operator fun invoke(model: ActivationModel) =
        viewModel.confirmCompletedStepChange(model, stepId)
}
