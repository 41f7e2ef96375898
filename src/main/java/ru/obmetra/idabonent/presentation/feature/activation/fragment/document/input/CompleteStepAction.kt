/*
 * Wraps the activation model in address-registration step output data and hands it to the step use
 * case to complete the step.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input

import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData

suspend fun EntryAddressViewModel.completeStepAction(model: ActivationModel) =
    stepUseCase.completeStep(
        BaseStepOutData.AddressRegistrationOutData(model)
    )
