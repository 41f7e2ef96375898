/*
 * Emits one loading change into the collector the caller passes, suspending until that collector
 * has handled it.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.flow.TariffListEsimChange

internal class LoadingTariffInfoEmitter {

    suspend operator fun invoke(collector: FlowCollector<TariffListEsimChange>) {
        collector.emit(TariffListEsimChange.LoadingTariffInfoChange)
    }
}
