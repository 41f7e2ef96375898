/*
 * Receives country-selection input values, wraps each in SelectCountryData and passes it to the
 * downstream collector.
 */
package ru.obmetra.idabonent.domain.usecase.step.esim

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData

class SelectCountryDataCollector<T>(val downstream: FlowCollector<BaseStepData.SelectCountryData>) :
    FlowCollector<T> {
    /**
     * The unchecked cast throws ClassCastException for any value that is not SelectCountryInData.
     */
    override suspend fun emit(value: T) = downstream.emit(
        value = (value as BaseStepInData.SelectCountryInData).let { BaseStepData.SelectCountryData(inData = it) }
    )
}
