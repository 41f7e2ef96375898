/*
 * Wraps each ScanBarcodeInData in ScanBarcodeData and emits it downstream, one output per input,
 * keeping the order; ScanBarcodeStepFlow installs it on its source.
 */
package ru.obmetra.idabonent.domain.usecase.step.sim_seller

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData

class ScanBarcodeStepFlowCollector(private val collector: FlowCollector<BaseStepData.ScanBarcodeData>) : FlowCollector<BaseStepInData.ScanBarcodeInData> {
  override suspend fun emit(value: BaseStepInData.ScanBarcodeInData) {
    collector.emit(BaseStepData.ScanBarcodeData(value))
  }
}
