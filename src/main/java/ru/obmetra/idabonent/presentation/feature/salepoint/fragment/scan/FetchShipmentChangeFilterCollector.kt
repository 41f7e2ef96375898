/*
 * Lets through to the downstream collector only SalePointStepData.PointScanData values; all other
 * values are discarded without any signal.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStepData

class FetchShipmentChangeFilterCollector<T>(
    val downstream: FlowCollector<Any>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is SalePointStepData.PointScanData) downstream.emit(value)
    }
}
