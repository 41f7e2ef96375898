package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.flow.TariffListEsimAction

/**
 * Passes on only the actions that link the eSIM with a tariff.
 */
class LinkEsimTariffCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is TariffListEsimAction.LinkEsimAction) {
            downstream.emit(value)
        }
    }
}
