/*
 * Handles a completed-step action by calling completeStep on the view model with null, so nothing
 * from the action itself is passed on.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationAction

internal suspend fun SelectIdentificationViewModel.handleCompletedStep(
    action: SelectIdentificationAction.SendCompletedStepAction
) {
    completeStep(null)
}
