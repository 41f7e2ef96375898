/*
 * Collects upstream through a fresh LinkEsimTariffCollector wrapped around each downstream
 * collector, so its output is whatever that collector forwards.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LinkEsimTariffFilterFlow(private val upstream: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(LinkEsimTariffCollector(collector))
    }
}
