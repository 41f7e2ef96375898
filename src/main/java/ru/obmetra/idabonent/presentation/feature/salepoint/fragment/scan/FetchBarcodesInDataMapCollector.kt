/*
 * Passes on the inData of each incoming PointScanData step. Any other value type makes the cast
 * throw a ClassCastException.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStepData

class FetchBarcodesInDataMapCollector<T>(
    private val collector: FlowCollector<Any?>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        return collector.emit((value as SalePointStepData.PointScanData).inData)
    }
}
