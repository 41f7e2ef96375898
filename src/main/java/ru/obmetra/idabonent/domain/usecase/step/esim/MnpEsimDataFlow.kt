/*
 * Presents a flow of MnpEsimInData as a flow of MnpEsimData. It wraps the caller's collector in
 * MnpEsimDataCollector, so each upstream value becomes one wrapped value, in order.
 */
package ru.obmetra.idabonent.domain.usecase.step.esim

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData

class MnpEsimDataFlow(val upstream: Flow<BaseStepInData.MnpEsimInData>) :
    Flow<BaseStepData.MnpEsimData> {
    /**
     * Each collect call starts its own collection of upstream. Upstream's element type is the one
     * the collector casts to.
     */
    override suspend fun collect(collector: FlowCollector<BaseStepData.MnpEsimData>) =
        upstream.collect(
            collector = MnpEsimDataCollector(downstream = collector)
        )
}
