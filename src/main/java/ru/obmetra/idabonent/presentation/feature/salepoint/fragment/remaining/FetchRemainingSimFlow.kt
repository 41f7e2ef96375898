/*
 * A cold flow: each collect runs the source anew through a fresh FetchRemainingSimCollector, so
 * every barcode list becomes a GetRemainingChange and also updates the view model's current set.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining.flow.PointRemainingChange

internal class FetchRemainingSimFlow(
    private val source: Flow<List<SalePointBarcodeModel>>,
    private val viewModel: PointRemainingViewModel
) : Flow<PointRemainingChange> {

    override suspend fun collect(collector: FlowCollector<PointRemainingChange>) {
        source.collect(
            FetchRemainingSimCollector(
                collector = collector,
                viewModel = viewModel
            )
        )
    }
}
