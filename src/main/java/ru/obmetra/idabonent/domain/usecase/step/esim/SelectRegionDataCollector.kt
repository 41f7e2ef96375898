/*
 * Adapts a collector of SelectRegionData into one that accepts SelectRegionInData, wrapping each
 * incoming value and passing it straight downstream.
 */
package ru.obmetra.idabonent.domain.usecase.step.esim

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData

class SelectRegionDataCollector(
    private val downstream: FlowCollector<BaseStepData.SelectRegionData>
) : FlowCollector<BaseStepInData.SelectRegionInData> {
    override suspend fun emit(value: BaseStepInData.SelectRegionInData) =
        downstream.emit(BaseStepData.SelectRegionData(value))
}
