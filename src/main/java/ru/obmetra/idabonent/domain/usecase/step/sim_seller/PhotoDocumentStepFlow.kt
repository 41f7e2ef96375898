/*
 * Adapts a flow of ScanRegistrationInData into a flow of PhotoDocumentData. Collect runs the
 * source once through PhotoDocumentStepFlowCollector, which wraps every value it receives.
 */
package ru.obmetra.idabonent.domain.usecase.step.sim_seller

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData

class PhotoDocumentStepFlow(private val flow: Flow<BaseStepInData.ScanRegistrationInData>) : Flow<BaseStepData.PhotoDocumentData> {
  override suspend fun collect(collector: FlowCollector<BaseStepData.PhotoDocumentData>) {
    flow.collect(PhotoDocumentStepFlowCollector(collector))
  }
}
