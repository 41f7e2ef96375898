/*
 * Turns scan-barcode input data into the view model's confirm-completed-step flow for the
 * activation model it was built with. It has no other state.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData
import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow.BarcodeChange

@Suppress("UNCHECKED_CAST")
private class ConfirmNonAuthSellerChangeLambda (
    private val viewModel: StepScanBarcodeViewModel,
    private val model: ActivationModel,
    ) {

    suspend operator fun invoke(data: BaseStepInData.ScanBarcodeInData): Flow<BarcodeChange.SuccessBarcodeChange> {
        // Only idUser is read from the input. The returned flow is handed back without being
        // collected.
        return viewModel.confirmCompletedStepChange(model, data.idUser)
    }

}
