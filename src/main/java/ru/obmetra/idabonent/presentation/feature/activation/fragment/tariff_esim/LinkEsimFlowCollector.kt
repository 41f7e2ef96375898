package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.flow.TariffListEsimAction

internal inline class LinkEsimFlowCollector<in T>(
    val collector: FlowCollector<TariffListEsimAction.LinkEsimAction>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Values that are not LinkEsimAction are dropped, so collector never receives other
        // action types.
        if (value is TariffListEsimAction.LinkEsimAction) {
            collector.emit(value)
        }
    }
}
