/*
 * Wraps each ResultScanDocumentInData in ResultScanDocumentData and emits it to the downstream
 * collector in arrival order; ResultScanDocumentStepFlow installs it on its source flow.
 */
package ru.obmetra.idabonent.domain.usecase.step.sim_seller

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData

class ResultScanDocumentStepFlowCollector(private val collector: FlowCollector<BaseStepData.ResultScanDocumentData>) : FlowCollector<BaseStepInData.ResultScanDocumentInData> {
  override suspend fun emit(value: BaseStepInData.ResultScanDocumentInData) {
    collector.emit(BaseStepData.ResultScanDocumentData(value))
  }
}
