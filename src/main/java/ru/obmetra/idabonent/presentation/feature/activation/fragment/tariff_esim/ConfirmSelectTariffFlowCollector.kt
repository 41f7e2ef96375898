package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.flow.TariffListEsimAction

internal inline class ConfirmSelectTariffFlowCollector<in T>(
    val collector: FlowCollector<TariffListEsimAction.ConfirmSelectTariffAction>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Values of any other type are dropped silently, so collector only ever receives
        // ConfirmSelectTariffAction.
        if (value is TariffListEsimAction.ConfirmSelectTariffAction) {
            collector.emit(value)
        }
    }
}
