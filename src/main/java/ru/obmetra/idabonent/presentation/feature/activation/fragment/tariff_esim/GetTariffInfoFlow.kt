/*
 * Narrows the upstream action stream to GetTariffInfoAction values by routing each collect through
 * a GetTariffInfoFlowCollector, which drops every other action type; no state is kept.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.flow.TariffListEsimAction

inline class GetTariffInfoFlow(val upstream: Flow<TariffListEsimAction>) : Flow<TariffListEsimAction> {
    override suspend fun collect(collector: FlowCollector<TariffListEsimAction>) {
        upstream.collect(GetTariffInfoFlowCollector(collector))
    }
}
