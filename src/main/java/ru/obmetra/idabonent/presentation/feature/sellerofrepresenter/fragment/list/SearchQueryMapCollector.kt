/*
 * Maps search actions to query strings for SearchQueryMapFlow.
 */
package ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list.flow.SellerOfRepresenterListAction

// Turns each search action into its trimmed query.
class SearchQueryMapCollector<T>(
    private val collector: FlowCollector<String>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Any value other than a Search action throws ClassCastException here.
        val data = value as SellerOfRepresenterListAction.Search
        // Trimming turns a blank query into an empty one, e.g. "  " becomes "", which
        // SearchQueryFetcher loads without a filter.
        collector.emit(data.query.trim())
    }
}
