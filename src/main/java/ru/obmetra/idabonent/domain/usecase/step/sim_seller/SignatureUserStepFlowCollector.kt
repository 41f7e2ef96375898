/*
 * Wraps each SignatureUserInData in SignatureUserData and emits it downstream, one output per
 * input in the same order; SignatureUserStepFlow installs it on its source.
 */
package ru.obmetra.idabonent.domain.usecase.step.sim_seller

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData

class SignatureUserStepFlowCollector(private val collector: FlowCollector<BaseStepData.SignatureUserData>) : FlowCollector<BaseStepInData.SignatureUserInData> {
  override suspend fun emit(value: BaseStepInData.SignatureUserInData) {
    collector.emit(BaseStepData.SignatureUserData(value))
  }
}
