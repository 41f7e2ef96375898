/*
 * Calling the handler with a CompletedStepAction forwards the action's model and param to
 * viewModel.successConfirmTariffChange, suspending until it finishes and returning its result.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim

import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.flow.TariffListEsimAction

internal inline class CompletedStepHandler(
    private val viewModel: TariffListEsimViewModel
) {
    suspend operator fun invoke(action: TariffListEsimAction.CompletedStepAction) =
        viewModel.successConfirmTariffChange(action.model, action.param)
}
