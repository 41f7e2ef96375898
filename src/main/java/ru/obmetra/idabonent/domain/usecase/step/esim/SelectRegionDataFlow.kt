/*
 * Builds a cold flow whose collect call subscribes to the upstream through a
 * SelectRegionDataCollector, so each collection re-collects the upstream and wraps values as they
 * arrive.
 */
package ru.obmetra.idabonent.domain.usecase.step.esim

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData

/**
 * Wraps each region selection input of [upstream] into [BaseStepData.SelectRegionData].
 */
class SelectRegionDataFlow(
    private val upstream: Flow<BaseStepInData.SelectRegionInData>
) : Flow<BaseStepData.SelectRegionData> {

    override suspend fun collect(
        collector: FlowCollector<BaseStepData.SelectRegionData>
    ) = upstream.collect(SelectRegionDataCollector(collector))
}
