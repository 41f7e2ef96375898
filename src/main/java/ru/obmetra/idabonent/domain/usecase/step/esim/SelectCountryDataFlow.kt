/*
 * Presents a flow of SelectCountryInData as a flow of SelectCountryData. It wraps the caller's
 * collector in SelectCountryDataCollector, so each upstream value becomes one wrapped value, in
 * order.
 */
package ru.obmetra.idabonent.domain.usecase.step.esim

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData

class SelectCountryDataFlow(val upstream: Flow<BaseStepInData.SelectCountryInData>) :
    Flow<BaseStepData.SelectCountryData> {
    /**
     * Each collect call starts its own collection of upstream. Upstream's declared element type
     * matches the collector's cast.
     */
    override suspend fun collect(collector: FlowCollector<BaseStepData.SelectCountryData>) =
        upstream.collect(
            collector = SelectCountryDataCollector(downstream = collector)
        )
}
