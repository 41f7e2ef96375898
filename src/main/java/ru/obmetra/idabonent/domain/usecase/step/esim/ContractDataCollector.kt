/*
 * Receives contract input values, wraps each in contract step data and passes it to the downstream
 * collector.
 */
package ru.obmetra.idabonent.domain.usecase.step.esim

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData

class ContractDataCollector<T>(val downstream: FlowCollector<BaseStepData.ContractData>) :
    FlowCollector<T> {
    /**
     * The unchecked cast throws ClassCastException for any other value type.
     */
    override suspend fun emit(value: T) = downstream.emit(
        value = (value as BaseStepInData.ContractInData).let { BaseStepData.ContractData(inData = it) }
    )
}
