/*
 * Passes on the inData of each incoming PointShipmentData step. Any other value type makes the
 * cast throw a ClassCastException.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStepData

class DeleteBarcodeInDataMapCollector<T>(
    private val collector: FlowCollector<Any?>
) : FlowCollector<T>{
    override suspend fun emit(value: T) {
        return collector.emit((value as SalePointStepData.PointShipmentData).inData)
    }

}
