/*
 * Wraps each incoming AddressRegistrationInData in AddressRegistrationData and emits it to the
 * downstream collector, one output per input and in the same order; AddressRegistrationStepFlow
 * installs it on its source.
 */
package ru.obmetra.idabonent.domain.usecase.step.sim_seller

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData

class AddressRegistrationStepFlowCollector(private val collector: FlowCollector<BaseStepData.AddressRegistrationData>) : FlowCollector<BaseStepInData.AddressRegistrationInData> {
  override suspend fun emit(value: BaseStepInData.AddressRegistrationInData) {
    collector.emit(BaseStepData.AddressRegistrationData(value))
  }
}
