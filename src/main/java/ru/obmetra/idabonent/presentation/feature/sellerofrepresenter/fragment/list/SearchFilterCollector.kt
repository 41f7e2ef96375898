/*
 * Checks each upstream action and passes search actions, cast to their narrower type, to the
 * wrapped collector.
 */
package ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list.flow.SellerOfRepresenterListAction

class SearchFilterCollector(
    private val collector: FlowCollector<SellerOfRepresenterListAction.Search>,
) : FlowCollector<SellerOfRepresenterListAction> {

    override suspend fun emit(value: SellerOfRepresenterListAction) {
        // Any other action is dropped without notice, so search actions keep their original order
        // and count.
        if (value is SellerOfRepresenterListAction.Search) {
            collector.emit(value)
        }
    }
}
