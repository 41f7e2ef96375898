/*
 * Adapts a flow of ComplianceInData into a flow of ComplianceData. Nothing runs until collect,
 * which collects the source once through ComplianceStepFlowCollector.
 */
package ru.obmetra.idabonent.domain.usecase.step.sim_seller

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData

class ComplianceStepFlow(private val flow: Flow<BaseStepInData.ComplianceInData>) : Flow<BaseStepData.ComplianceData> {
  override suspend fun collect(collector: FlowCollector<BaseStepData.ComplianceData>) {
    flow.collect(ComplianceStepFlowCollector(collector))
  }
}
