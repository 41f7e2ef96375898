/*
 * Deletes the parameter's photo file if there is one, then returns the result of the view model's
 * completeStep for the activation model.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input

import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmDataRegistrationParam

suspend fun EntryAddressViewModel.confirmDocumentRegistrationAction(
    param: ConfirmDataRegistrationParam,
    model: ActivationModel
) = run {
    param.photo?.delete()
    completeStep(model)
}
