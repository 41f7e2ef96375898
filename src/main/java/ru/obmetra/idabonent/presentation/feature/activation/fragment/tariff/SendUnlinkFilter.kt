/*
 * Passes only SendUnlinkAction values to the wrapped collector; anything else, including null, is
 * dropped.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff.flow.TariffAction

internal class SendUnlinkFilter<T>(val collector: FlowCollector<T>) : FlowCollector<T> {

    /**
     * Forwarding suspends for as long as the wrapped collector's emit does.
     */
    override suspend fun emit(value: T): Unit = when (value) {
        is TariffAction.SendUnlinkAction -> collector.emit(value)
        else -> Unit
    }
}
