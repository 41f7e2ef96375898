package ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list.flow.SellerOfRepresenterListDistributionChange

// Loads the seller list for each search query; an empty query loads it without a filter.
class SearchQueryFetcher(
    private val viewModel: SellersOfRepresenterListViewModel
) : suspend (FlowCollector<SellerOfRepresenterListDistributionChange>, String) -> Unit {
    override suspend operator fun invoke(
        collector: FlowCollector<SellerOfRepresenterListDistributionChange>,
        value: String
    ) {
        // Suspends until the fetch flow completes. Only the exact empty string becomes null, so a
        // query of spaces is still sent as a filter.
        collector.emitAll(
            viewModel.fetchSellerOfRepresenterList(value.takeIf { it.isNotEmpty() })
        )
    }
}
