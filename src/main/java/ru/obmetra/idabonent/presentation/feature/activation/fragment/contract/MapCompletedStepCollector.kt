/*
 * Turns each Unit from the wrapped flow into one CompletedStepChange, so the downstream collector
 * gets one change per completion.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contract

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contract.flow.ContractChange

// Коллектор для преобразования результата завершения шага в изменение CompletedStepChange
class MapCompletedStepCollector (
    private val collector: FlowCollector<ContractChange.CompletedStepChange>
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // The Unit carries no data and is ignored, so the same CompletedStepChange value is sent
        // every time.
        collector.emit(ContractChange.CompletedStepChange)
    }
}
