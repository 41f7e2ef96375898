/*
 * Picks the flow for an ESIA web error. A declined activation model goes through the view model's
 * completeStep; otherwise a single EsiaErrorChange carries the message.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.activation.isDeclined
import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationChange

private suspend fun SelectIdentificationViewModel.handleEsiaWebErrorFlow(
    model: ActivationModel,
    message: String
): Flow<SelectIdentificationChange> =
    if (model.isDeclined()) {
        completeStep(model)
    } else {
        // This one-element flow emits the change with the message as given, then completes.
        flowOf(SelectIdentificationChange.EsiaErrorChange(message))
    }
