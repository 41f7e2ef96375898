/*
 * Wraps each ContractInData in ContractData and emits it to the downstream collector in arrival
 * order; ContractStepFlow relies on this per-value mapping.
 */
package ru.obmetra.idabonent.domain.usecase.step.sim_seller

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData

class ContractStepFlowCollector(private val collector: FlowCollector<BaseStepData.ContractData>) : FlowCollector<BaseStepInData.ContractInData> {
  override suspend fun emit(value: BaseStepInData.ContractInData) {
    collector.emit(BaseStepData.ContractData(value))
  }
}
