/*
 * Picks the follow-up flow for a confirmed barcode by the kind of model returned. Activation
 * results go to the view model's confirmation check, representer results go to the injected save
 * function, and the two remaining kinds throw.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.model.user.RepresenterModel
import ru.obmetra.idabonent.domain.usecase.activation.ActivationOrRepresenterModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow.BarcodeChange

class SendBarcodeForConfirmHandler(
    private val viewModel: StepScanBarcodeViewModel,
    // The view model's private saveDataBarcodeAuth, handed in by the view model itself
    private val saveDataBarcodeAuth: (RepresenterModel) -> Flow<BarcodeChange>,
) {

    suspend operator fun invoke(model: ActivationOrRepresenterModel): Flow<BarcodeChange> {
        return when (model) {
            is ActivationOrRepresenterModel.Activation -> {
                // The !! throws a NullPointerException when the activation model is null, before
                // any flow is returned.
                viewModel.checkSuccessConfirmBarcode(model.model!!)
            }

            is ActivationOrRepresenterModel.Representer -> {
                saveDataBarcodeAuth(model.model)
            }

            is ActivationOrRepresenterModel.Referrer -> {
                // Thrown from invoke itself, not from inside a flow, so the caller gets it at call
                // time.
                throw IllegalAccessException("Referrer in barcode not appeared yet")
            }

            is ActivationOrRepresenterModel.SellerDistribution -> {
                throw IllegalAccessException("SellerDistribution in barcode not appeared yet")
            }
        }
    }

}
