/*
 * Narrows the upstream action stream so a collector receives only ConfirmSelectTariffAction
 * values, since ConfirmSelectTariffFlowCollector drops all others; each collect subscribes
 * upstream anew.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.flow.TariffListEsimAction

inline class ConfirmSelectTariffFlow(val upstream: Flow<TariffListEsimAction>) : Flow<TariffListEsimAction> {
    override suspend fun collect(collector: FlowCollector<TariffListEsimAction>) {
        upstream.collect(ConfirmSelectTariffFlowCollector(collector))
    }
}
