/*
 * Replaces each value with its inData before emitting it downstream. Any value that is not
 * SalePointStepData.PointScanData fails the cast with ClassCastException.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStepData

class FetchShipmentChangeInDataMapCollector<T>(
    val downstream: FlowCollector<Any>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit((value as SalePointStepData.PointScanData).inData)
    }
}
