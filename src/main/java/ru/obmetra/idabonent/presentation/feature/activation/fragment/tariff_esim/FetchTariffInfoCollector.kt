/*
 * Maps each upstream value through the view model's parseForTariffInfo and emits the result
 * downstream.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.model.activation.ActivationModel

class FetchTariffInfoCollector<I>(
    private val downstream: FlowCollector<Any?>,
    private val vm: TariffListEsimViewModel
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Upstream must send only ActivationModel values; anything else, null included, fails the
        // cast.
        downstream.emit(vm.parseForTariffInfo(value as ActivationModel))
    }
}
