/*
 * Unwraps each step-data value into its scan-barcode input data and passes that input on to the
 * wrapped collector.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData

@Suppress("UNCHECKED_CAST")
class ConfirmNonAuthSellerChangeCollector (
    private val collector: FlowCollector<BaseStepInData.ScanBarcodeInData>
    ): FlowCollector<BaseStepData?> {

        override suspend fun emit(value: BaseStepData?) {
            // This expects only ScanBarcodeData. Null or any other step type fails the cast, and
            // the exception ends the collection.
            collector.emit((value as BaseStepData.ScanBarcodeData).inData)
        }

}
