/*
 * Passes on only the values that are PointScanData steps. All other values are dropped without
 * emitting anything and without an error.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStepData

class FetchBarcodesFilterCollector<T>(
    private val collector: FlowCollector<Any?>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        if (value is SalePointStepData.PointScanData) {
            return collector.emit(value)
        }
    }
}
