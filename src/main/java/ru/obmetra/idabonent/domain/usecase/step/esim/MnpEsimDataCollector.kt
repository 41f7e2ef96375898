/*
 * Receives MnpEsimInData values, wraps each in MnpEsimData and passes it to the downstream
 * collector.
 */
package ru.obmetra.idabonent.domain.usecase.step.esim

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData

class MnpEsimDataCollector<T>(val downstream: FlowCollector<BaseStepData.MnpEsimData>) :
    FlowCollector<T> {
    /**
     * The unchecked cast throws ClassCastException for any other value type, and downstream
     * receives nothing.
     */
    override suspend fun emit(value: T) = downstream.emit(
        value = (value as BaseStepInData.MnpEsimInData).let { BaseStepData.MnpEsimData(inData = it) }
    )
}
