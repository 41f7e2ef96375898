/*
 * Sits between an upstream of mixed values and a downstream collector, and TariffListFilterFlow
 * uses it to narrow actions to tariff loads.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.flow.TariffListEsimAction

class TariffListFilterCollector<I>(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    // Forwards only LoadTariffsAction values downstream.
    override suspend fun emit(value: Any?) {
        if (value is TariffListEsimAction.LoadTariffsAction) {
            // Every other value, null included, is dropped without error, so downstream receives
            // nothing for it.
            downstream.emit(value)
        }
    }
}
