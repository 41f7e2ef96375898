/*
 * Passes only PointShipmentData step values on to the wrapped collector and drops every other
 * SalePointStepData subtype, as a collector form of filterIsInstance.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStepData

internal class DeleteBarcodeFilterIsInstanceCollector(
    private val collector: FlowCollector<SalePointStepData.PointShipmentData>
) : FlowCollector<SalePointStepData> {

    override suspend fun emit(value: SalePointStepData) {
        if (value is SalePointStepData.PointShipmentData) collector.emit(value)
    }
}
