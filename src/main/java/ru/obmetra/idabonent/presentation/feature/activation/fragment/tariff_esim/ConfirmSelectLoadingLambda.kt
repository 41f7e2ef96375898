/*
 * Emits TariffListEsimChange.LoadingChange into the given collector when invoked, with no other
 * work or branching.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.flow.TariffListEsimChange

internal class ConfirmSelectLoadingLambda : suspend (FlowCollector<Any?>) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<Any?>) {
        // Returns only after the collector has handled the loading change.
        return collector.emit(TariffListEsimChange.LoadingChange)
    }
}
