/*
 * Filters emitted values by their runtime type, forwarding only GetTariffInfoAction instances to
 * the wrapped collector.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.flow.TariffListEsimAction

internal inline class GetTariffInfoFlowCollector<in T>(
    val collector: FlowCollector<TariffListEsimAction.GetTariffInfoAction>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Any other value returns at once without reaching collector, so nothing downstream ever
        // sees it.
        if (value is TariffListEsimAction.GetTariffInfoAction) {
            collector.emit(value)
        }
    }
}
