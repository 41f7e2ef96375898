/*
 * Unwraps each PointShipmentData step value into its inData and hands that to the downstream
 * collector.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.shipment

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointInData
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStepData

internal class FetchShipmentChangeMapCollector<T>(
    private val collector: FlowCollector<SalePointInData.PointShipmentInData>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Any value that is not PointShipmentData makes the cast throw ClassCastException, ending
        // collection.
        collector.emit(
            value = (value as SalePointStepData.PointShipmentData).inData
        )
    }

}
