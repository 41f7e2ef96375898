/*
 * Calling the handler with a ConfirmSelectTariffAction passes only the action's param to
 * viewModel.confirmSelectTariff, suspending until it returns and yielding its result.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim

import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.flow.TariffListEsimAction

internal inline class ConfirmSelectTariffHandler(
    private val viewModel: TariffListEsimViewModel
) {
    suspend operator fun invoke(action: TariffListEsimAction.ConfirmSelectTariffAction) =
        viewModel.confirmSelectTariff(action.param)
}
