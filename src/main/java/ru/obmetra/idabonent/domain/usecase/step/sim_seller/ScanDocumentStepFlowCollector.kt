/*
 * Wraps each ScanDocumentInData in ScanDocumentData and emits it to the downstream collector in
 * arrival order; ScanDocumentStepFlow installs it on its source flow.
 */
package ru.obmetra.idabonent.domain.usecase.step.sim_seller

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData

class ScanDocumentStepFlowCollector(private val collector: FlowCollector<BaseStepData.ScanDocumentData>) : FlowCollector<BaseStepInData.ScanDocumentInData> {
  override suspend fun emit(value: BaseStepInData.ScanDocumentInData) {
    collector.emit(BaseStepData.ScanDocumentData(value))
  }
}
