/*
 * Wraps each ContractInData in SmevData and emits it downstream in arrival order; SmevStepFlow
 * installs it on its source flow.
 */
package ru.obmetra.idabonent.domain.usecase.step.sim_seller

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData

class SmevStepFlowCollector(private val collector: FlowCollector<BaseStepData.SmevData>) : FlowCollector<BaseStepInData.ContractInData> {
  override suspend fun emit(value: BaseStepInData.ContractInData) {
    collector.emit(BaseStepData.SmevData(value))
  }
}
