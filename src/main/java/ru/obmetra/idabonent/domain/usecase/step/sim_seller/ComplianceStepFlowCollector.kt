/*
 * Wraps each ComplianceInData in ComplianceData and emits it downstream in arrival order, one
 * output per input; ComplianceStepFlow installs it on its source flow.
 */
package ru.obmetra.idabonent.domain.usecase.step.sim_seller

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData

class ComplianceStepFlowCollector(private val collector: FlowCollector<BaseStepData.ComplianceData>) : FlowCollector<BaseStepInData.ComplianceInData> {
  override suspend fun emit(value: BaseStepInData.ComplianceInData) {
    collector.emit(BaseStepData.ComplianceData(value))
  }
}
