/*
 * Wraps each ScanRegistrationInData in PhotoDocumentData and emits it downstream, one output per
 * input in the same order; PhotoDocumentStepFlow installs it on its source.
 */
package ru.obmetra.idabonent.domain.usecase.step.sim_seller

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData

class PhotoDocumentStepFlowCollector(private val collector: FlowCollector<BaseStepData.PhotoDocumentData>) : FlowCollector<BaseStepInData.ScanRegistrationInData> {
  override suspend fun emit(value: BaseStepInData.ScanRegistrationInData) {
    collector.emit(BaseStepData.PhotoDocumentData(value))
  }
}
