/*
 * Yields only the upstream's LoadTariffsAction values by collecting upstream through a new
 * TariffListFilterCollector for each collector.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TariffListFilterFlow(private val upstream: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Nothing is read from upstream until collect is called.
        upstream.collect(TariffListFilterCollector<Any?>(collector))
    }
}
