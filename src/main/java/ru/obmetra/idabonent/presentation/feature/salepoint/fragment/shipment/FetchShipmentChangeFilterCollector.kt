/*
 * Lets through only PointShipmentData values, so downstream collectors receive that single type.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.shipment

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStepData

internal class FetchShipmentChangeFilterCollector<T>(
    private val collector: FlowCollector<SalePointStepData.PointShipmentData>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Values of any other type match no branch and are dropped without error.
        when (value) {
            is SalePointStepData.PointShipmentData -> collector.emit(value = value)
        }
    }

}
