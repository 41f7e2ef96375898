/*
 * Adapts a flow of ContractInData into a flow of SmevData, so the SMEV step is fed the contract
 * input. Collect runs the source through SmevStepFlowCollector.
 */
package ru.obmetra.idabonent.domain.usecase.step.sim_seller

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData

class SmevStepFlow(private val flow: Flow<BaseStepInData.ContractInData>) : Flow<BaseStepData.SmevData> {
  override suspend fun collect(collector: FlowCollector<BaseStepData.SmevData>) {
    flow.collect(SmevStepFlowCollector(collector))
  }
}
