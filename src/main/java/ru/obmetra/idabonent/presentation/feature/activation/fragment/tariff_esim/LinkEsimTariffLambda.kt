/*
 * Adapts a LinkEsimAction by passing its param to the view model's linkEsim and returning that
 * Flow unchanged, without collecting it.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.flow.TariffListEsimAction

internal class LinkEsimTariffLambda(private val vm: TariffListEsimViewModel) : suspend (TariffListEsimAction.LinkEsimAction) -> Flow<Any?> {
    override suspend operator fun invoke(action: TariffListEsimAction.LinkEsimAction): Flow<Any?> =
        vm.linkEsim(action.param)
}
