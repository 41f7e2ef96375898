/*
 * Wraps a FlowCollector so that only SendSelectTariffAction values reach it; other values end emit
 * at once.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff.flow.TariffAction

internal class SendSelectTariffFilter<T>(val collector: FlowCollector<T>) : FlowCollector<T> {

    /**
     * A forwarded value is the same object that came in, still typed as T.
     */
    override suspend fun emit(value: T): Unit = when (value) {
        is TariffAction.SendSelectTariffAction -> collector.emit(value)
        else -> Unit
    }
}
