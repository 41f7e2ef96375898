/*
 * Narrows the action flow to search actions by wrapping each collection of the upstream in a
 * collector that filters by type.
 */
package ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list.flow.SellerOfRepresenterListAction

// Passes on only the Search actions of the upstream flow.
class SearchFilter(
    private val flow: Flow<SellerOfRepresenterListAction>,
) : Flow<SellerOfRepresenterListAction.Search> {

    override suspend fun collect(collector: FlowCollector<SellerOfRepresenterListAction.Search>) {
        // Nothing is kept between calls, so the filter can be collected several times, and each
        // time the upstream is collected again.
        flow.collect(SearchFilterCollector(collector))
    }
}
