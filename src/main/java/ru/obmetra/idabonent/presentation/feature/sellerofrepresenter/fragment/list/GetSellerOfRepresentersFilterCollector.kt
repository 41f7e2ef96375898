/*
 * Forwards only get-all actions to the wrapped collector and ignores every other action.
 */
package ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list.flow.SellerOfRepresenterListAction

class GetSellerOfRepresentersFilterCollector(
    private val collector: FlowCollector<SellerOfRepresenterListAction.GetAllSellersOfRepresenter>,
) : FlowCollector<SellerOfRepresenterListAction> {

    override suspend fun emit(value: SellerOfRepresenterListAction) {
        // A value that does not match returns at once without emitting, so unrelated actions cause
        // no error downstream.
        if (value is SellerOfRepresenterListAction.GetAllSellersOfRepresenter) {
            collector.emit(value)
        }
    }
}
