/*
 * Removes one barcode from the incoming mutable set in place, stores the new set size on the view
 * model, and emits a multi-mode change chosen from that count and the view model's firstSim and
 * lastSim.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow.PointScanBarcodeChange

class DeleteBarcodeChangeMapCollector<T>(
    private val collector: FlowCollector<Any?>,
    private val barcode: SalePointBarcodeModel,
    private val viewModel: PointScanBarcodeViewModel
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        (value as MutableSet<SalePointBarcodeModel>).remove(barcode)
        viewModel.currentCount = value.size
        // For example, a count of 2 with both sims null gives the enabled change, a count of 0
        // gives the disabled change, and a count of 2 with either sim set gives IdleChange.
        val change = if (viewModel.currentCount > 0 && viewModel.firstSim == null &&
            viewModel.lastSim == null
        ) PointScanBarcodeChange.SetEnabledMultiModeChange
        else if (viewModel.currentCount == 0)
            PointScanBarcodeChange.SetDisabledMultiModeChange
        else PointScanBarcodeChange.IdleChange
        return collector.emit(change)
    }
}
