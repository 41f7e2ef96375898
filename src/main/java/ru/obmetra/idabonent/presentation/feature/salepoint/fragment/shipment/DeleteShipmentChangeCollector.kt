/*
 * Drops one fixed barcode from every barcode set passing through and forwards the remaining set,
 * wrapped as a shipment change, to the downstream collector.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.shipment

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.shipment.flow.PointShipmentChange

internal class DeleteShipmentChangeCollector<T: Collection<SalePointBarcodeModel>>(
    private val collector: FlowCollector<PointShipmentChange.GetShipmentChange>,
    private val barcode: SalePointBarcodeModel
) : FlowCollector<T> {

    /**
     * Value must be a MutableSet at runtime; an absent barcode leaves the set unchanged, and it is
     * still emitted.
     */
    override suspend fun emit(value: T) {
        // The incoming set itself is modified, not a copy
        val result = (value as MutableSet<SalePointBarcodeModel>).apply { remove(barcode) }
        PointShipmentChange.GetCountShipmentChange(
            value = result.size
        )
        collector.emit(
            PointShipmentChange.GetShipmentChange(
                model = result
            )
        )
    }

}
