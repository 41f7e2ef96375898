/*
 * Casts each value to PointScanInData, records its barcode count on the view model, then emits the
 * barcode set downstream.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointInData

class FetchBarcodesSetMapCollector<T>(
    private val collector: FlowCollector<Any?>,
    private val viewModel: PointScanBarcodeViewModel,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        value as SalePointInData.PointScanInData
        // The count is set before emitting, so it already matches the set when downstream receives
        // it.
        viewModel.currentCount = value.barcodes.size
        return collector.emit(value.barcodes)
    }
}
