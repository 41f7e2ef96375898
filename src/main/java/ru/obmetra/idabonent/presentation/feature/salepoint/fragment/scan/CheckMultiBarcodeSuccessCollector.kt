/*
 * Turns each received barcode list into one scan-screen change: the wrapping flow hands every list
 * to a collector that first adds it to the caller's mutable set, then emits the view model's
 * success change.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow.PointScanBarcodeChange

// Проверка диапазона: каждый полученный список баркодов проходит через CheckMultiBarcodeSuccessCollector
internal fun Flow<List<SalePointBarcodeModel>>.checkMultiBarcodeChangeMap(
    barcodes: MutableSet<SalePointBarcodeModel>,
    viewModel: PointScanBarcodeViewModel
): Flow<PointScanBarcodeChange> = flow {
    this@checkMultiBarcodeChangeMap.collect(CheckMultiBarcodeSuccessCollector(this, barcodes, viewModel))
}

// Добавляет полученные баркоды в набор и выдает изменение успешной проверки
class CheckMultiBarcodeSuccessCollector(
    private val collector: FlowCollector<PointScanBarcodeChange>,
    private val set: MutableSet<SalePointBarcodeModel>,
    private val viewModel: PointScanBarcodeViewModel
) : FlowCollector<List<SalePointBarcodeModel>> {
    override suspend fun emit(value: List<SalePointBarcodeModel>) {
        // Runs before the emit, so anything reacting to the change already sees the merged set; an
        // empty list still yields a success change.
        set.addAll(value)
        collector.emit(viewModel.successCheckMultiBarcodeChange())
    }
}
