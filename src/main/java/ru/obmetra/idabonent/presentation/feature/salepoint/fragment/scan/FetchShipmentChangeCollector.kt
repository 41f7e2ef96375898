package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointInData

/**
 * Saves the scenario flag and barcode count of the shipment into the view model,
 * then emits [Unit] downstream.
 */
internal class FetchShipmentChangeCollector<T>(
    private val collector: FlowCollector<Unit>,
    private val viewModel: PointScanBarcodeViewModel,
) : FlowCollector<SalePointInData.PointScanInData> {

    /**
     * Takes the shipment's remaining-SIM flag and its barcode count.
     */
    override suspend fun emit(value: SalePointInData.PointScanInData) {
        viewModel.isRemainingSimScenario = value.isRemainingSim
        viewModel.currentCount = value.barcodes.count()
        // Both fields are written before emitting, so anything that reacts to the Unit and reads
        // the view model sees this shipment's values.
        collector.emit(Unit)
    }
}
