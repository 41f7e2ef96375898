/*
 * Forwards an ActivationModel to the view model's completeStep and returns what that suspending
 * call returns.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

import ru.obmetra.idabonent.domain.model.activation.ActivationModel

class ConfirmCodeSberAuthReference(
    private val viewModel: SelectIdentificationViewModel,
) {

    suspend operator fun invoke(model: ActivationModel) = viewModel.completeStep(model)
}
