/*
 * Forwards SendTariffInfoAction values to the wrapped collector and ignores the rest, acting as a
 * type filter over a flow.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff.flow.TariffAction

internal class SendTariffInfoFilter<T>(val collector: FlowCollector<T>) : FlowCollector<T> {

    /**
     * Skipped values are never seen by the wrapped collector at all.
     */
    override suspend fun emit(value: T): Unit = when (value) {
        is TariffAction.SendTariffInfoAction -> collector.emit(value)
        else -> Unit
    }
}
