/*
 * Passes an activation model to the held view model's completeStep and returns whatever that call
 * returns.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result

import ru.obmetra.idabonent.domain.model.activation.ActivationModel

internal class ConfirmDataDocumentCompletion(
    private val viewModel: ConfirmDataDocumentViewModel,
) {
    suspend fun complete(model: ActivationModel) = this.viewModel.completeStep(model)
}
