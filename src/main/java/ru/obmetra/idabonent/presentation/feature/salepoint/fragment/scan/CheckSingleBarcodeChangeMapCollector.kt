/*
 * Turns each list from the SIM lookup into a single-barcode change state. The wrapper flow
 * collects upstream through a collector that takes the first model and adds it to the shared set.
 * It then emits whatever successCheckSingleBarcodeChange builds from that set.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow.PointScanBarcodeChange

internal fun Flow<List<SalePointBarcodeModel>>.checkSingleBarcodeChangeMap(
    barcodes: MutableSet<SalePointBarcodeModel>,
    viewModel: PointScanBarcodeViewModel
): Flow<PointScanBarcodeChange> = flow {
    this@checkSingleBarcodeChangeMap.collect(CheckSingleBarcodeChangeMapCollector(this, barcodes, viewModel))
}

internal class CheckSingleBarcodeChangeMapCollector(
    private val collector: FlowCollector<PointScanBarcodeChange>,
    private val barcodes: MutableSet<SalePointBarcodeModel>,
    private val viewModel: PointScanBarcodeViewModel
) : FlowCollector<List<SalePointBarcodeModel>> {

    override suspend fun emit(value: List<SalePointBarcodeModel>) {
        // An empty list makes first() throw NoSuchElementException, which reaches a downstream
        // catch such as the one in checkSingleBarcodeChangeFlow.
        val barcode = value.first()

        // The caller's set is changed in place, and an equal barcode already present is not added
        // twice.
        barcodes.add(barcode)

        collector.emit(viewModel.successCheckSingleBarcodeChange(barcodes, barcode))
    }
}
