/*
 * Adapts an activation flow into tariff-list changes. It collects the upstream and emits the view
 * model's parseForTariffConfirm result for each activation, one for one and in order. It is cold,
 * so each collect restarts the upstream.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.flow.TariffListEsimChange

class LinkEsimMapFlow(
    private val upstream: Flow<ActivationModel>,
    private val viewModel: TariffListEsimViewModel
) : Flow<TariffListEsimChange> {

    override suspend fun collect(collector: FlowCollector<TariffListEsimChange>) {
        // An exception from parsing leaves collect and stops the upstream collection.
        upstream.collect { activation ->
            collector.emit(viewModel.parseForTariffConfirm(activation))
        }
    }
}
