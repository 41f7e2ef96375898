/*
 * Turns a flow of barcode collections into a flow of shipment changes lacking one barcode, doing
 * nothing until collect runs.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.shipment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.shipment.flow.PointShipmentChange

internal class DeleteShipmentChangeFlow<T: Collection<SalePointBarcodeModel>>(
    private val flow: Flow<T>,
    private val barcode: SalePointBarcodeModel
) : Flow<PointShipmentChange.GetShipmentChange> {

    override suspend fun collect(collector: FlowCollector<PointShipmentChange.GetShipmentChange>) {
        // Each collect builds a fresh collector, so upstream emissions map one-to-one onto
        // downstream ones.
        flow.collect(DeleteShipmentChangeCollector(collector, barcode))
    }

}
