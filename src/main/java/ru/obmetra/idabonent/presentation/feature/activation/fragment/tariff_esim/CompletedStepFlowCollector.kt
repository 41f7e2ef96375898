/*
 * Filters a flow down to CompletedStepAction. The in-variance lets one collector accept flows of
 * any element type, and every value that is not that action, null included, is silently dropped.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.flow.TariffListEsimAction

/**
 * Passes on only the completed-step actions.
 */
internal class CompletedStepFlowCollector<in T>(
    val collector: FlowCollector<TariffListEsimAction.CompletedStepAction>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is TariffListEsimAction.CompletedStepAction) {
            collector.emit(value)
        }
    }
}
