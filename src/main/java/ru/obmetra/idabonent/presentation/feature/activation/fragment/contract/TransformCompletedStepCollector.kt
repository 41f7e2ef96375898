/*
 * Narrows untyped values to ContractChange by casting each one to CompletedStepChange and passing
 * it on unchanged.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contract

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contract.flow.ContractChange

// Коллектор для преобразования изменений - просто передает CompletedStepChange дальше
class TransformCompletedStepCollector (
    private val collector: FlowCollector<ContractChange>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Only CompletedStepChange values pass; null or any other value makes the cast throw,
        // which ends the collection.
        collector.emit(value as ContractChange.CompletedStepChange)
    }
}
