/*
 * Wraps a FlowCollector and passes on only GetTariffInfoAction values, dropping every other value
 * without emitting.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff.flow.TariffAction

internal class GetTariffInfoFilter<T>(val collector: FlowCollector<T>) : FlowCollector<T> {

    /**
     * T is unbounded, so the is-check alone does the filtering.
     */
    override suspend fun emit(value: T): Unit = when (value) {
        is TariffAction.GetTariffInfoAction -> collector.emit(value)
        else -> Unit
    }
}
