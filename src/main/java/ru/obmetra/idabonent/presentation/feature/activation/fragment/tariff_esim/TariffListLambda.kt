/*
 * Adapts a LoadTariffsAction by handing its param to the view model's fetchTariffs and returning
 * the resulting Flow as is, uncollected.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.flow.TariffListEsimAction

internal class TariffListLambda(private val vm: TariffListEsimViewModel) : suspend (TariffListEsimAction.LoadTariffsAction) -> Flow<Any?> {
    override suspend operator fun invoke(action: TariffListEsimAction.LoadTariffsAction): Flow<Any?> =
        vm.fetchTariffs(action.param)
}
