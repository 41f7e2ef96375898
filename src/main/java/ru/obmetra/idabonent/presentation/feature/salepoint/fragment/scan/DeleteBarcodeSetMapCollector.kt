/*
 * Passes on the barcodes of each incoming PointShipmentInData. Any other value type makes the cast
 * throw a ClassCastException.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointInData

class DeleteBarcodeSetMapCollector<T>(
    private val collector: FlowCollector<Any?>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        return collector.emit((value as SalePointInData.PointShipmentInData).barcodes)
    }
}
