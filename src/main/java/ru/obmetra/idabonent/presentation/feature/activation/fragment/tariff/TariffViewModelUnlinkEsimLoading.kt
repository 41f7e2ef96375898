/*
 * Emits the single loading change that the reducer maps to the confirm-tariff loading state.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff.flow.TariffChange

suspend fun FlowCollector<TariffChange>.emitUnlinkEsimLoading() {
    this.emit(TariffChange.LoadingTariffChange)
}
