/*
 * Drops every action that is not a disable action and forwards the rest to the wrapped collector,
 * typed as disable actions.
 */
package ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list.flow.SellerOfRepresenterListAction

class DisableSellerOfRepresenterFilterCollector(
    private val collector: FlowCollector<SellerOfRepresenterListAction.DisableSellerOfRepresenter>,
) : FlowCollector<SellerOfRepresenterListAction> {

    override suspend fun emit(value: SellerOfRepresenterListAction) {
        // The smart cast lets the value go out with the narrower type, and any other action is
        // quietly discarded.
        if (value is SellerOfRepresenterListAction.DisableSellerOfRepresenter) {
            collector.emit(value)
        }
    }
}
