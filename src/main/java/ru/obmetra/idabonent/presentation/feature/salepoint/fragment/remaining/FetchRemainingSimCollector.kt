/*
 * Turns each incoming barcode list into one GetRemainingChange for the downstream collector,
 * keeping the view model's current barcode set equal to what was last emitted.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining.flow.PointRemainingChange

internal class FetchRemainingSimCollector(
    private val collector: FlowCollector<PointRemainingChange>,
    private val viewModel: PointRemainingViewModel
) : FlowCollector<@JvmSuppressWildcards List<SalePointBarcodeModel>> {

    override suspend fun emit(value: List<SalePointBarcodeModel>) {
        viewModel.currentBarcodeSet = viewModel.mergeCheckedState(value.toSet())
        collector.emit(PointRemainingChange.GetRemainingChange(viewModel.currentBarcodeSet))
    }
}
