/*
 * Turns a flow of Unit signals into success changes. Each upstream emission becomes one
 * SuccessSelectTariff, and completion and errors pass through unchanged.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.flow.TariffListEsimChange

internal class SuccessConfirmTariffFlow(
    private val upstream: Flow<Unit>
) : Flow<TariffListEsimChange.SuccessSelectTariff> {

    override suspend fun collect(collector: FlowCollector<TariffListEsimChange.SuccessSelectTariff>) {
        upstream.collect {
            // An empty upstream yields no success change at all.
            collector.emit(TariffListEsimChange.SuccessSelectTariff)
        }
    }
}
