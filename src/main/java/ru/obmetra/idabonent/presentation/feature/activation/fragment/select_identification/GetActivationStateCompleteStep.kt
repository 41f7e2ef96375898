/*
 * Hands the activation model to the view model's completeStep and returns the resulting flow of
 * changes unchanged.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationChange

private suspend fun SelectIdentificationViewModel.getActivationStateCompleteStep(
    model: ActivationModel
): Flow<SelectIdentificationChange> = completeStep(model)
