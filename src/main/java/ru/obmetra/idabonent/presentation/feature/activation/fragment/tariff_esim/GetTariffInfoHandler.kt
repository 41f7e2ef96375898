/*
 * Calling the handler with a GetTariffInfoAction ignores the action's contents and runs
 * viewModel.fetchTariffInfo, returning whatever it returns.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim

import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.flow.TariffListEsimAction

internal inline class GetTariffInfoHandler(
    private val viewModel: TariffListEsimViewModel
) {
    suspend operator fun invoke(action: TariffListEsimAction.GetTariffInfoAction) =
        viewModel.fetchTariffInfo()
}
