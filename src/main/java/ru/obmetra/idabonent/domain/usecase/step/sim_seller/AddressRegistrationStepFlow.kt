/*
 * Adapts a flow of AddressRegistrationInData into a flow of AddressRegistrationData. Each collect
 * collects the wrapped source once, and AddressRegistrationStepFlowCollector wraps every value
 * before forwarding it.
 */
package ru.obmetra.idabonent.domain.usecase.step.sim_seller

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData

class AddressRegistrationStepFlow(private val flow: Flow<BaseStepInData.AddressRegistrationInData>) : Flow<BaseStepData.AddressRegistrationData> {
  override suspend fun collect(collector: FlowCollector<BaseStepData.AddressRegistrationData>) {
    flow.collect(AddressRegistrationStepFlowCollector(collector))
  }
}
