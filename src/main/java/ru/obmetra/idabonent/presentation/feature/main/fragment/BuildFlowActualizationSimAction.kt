/*
 * Unpacks an ActualizationSimAction and calls the view model's actualizationSim with its
 * actualizationID, returning whatever that call returns.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainAction

private class BuildFlowActualizationSimAction (
    private val model: MainViewModel
) {
    suspend operator fun invoke(action: MainAction.ActualizationSimAction) = model.actualizationSim(
        action.actualizationID
    )
}
