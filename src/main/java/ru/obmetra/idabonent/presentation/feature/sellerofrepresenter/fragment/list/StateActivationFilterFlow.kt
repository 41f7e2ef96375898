/*
 * Presents any upstream flow as a flow of only its get-state-activation actions, filtering through
 * StateActivationFilterCollector.
 */
package ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list.flow.SellerOfRepresenterListAction

class StateActivationFilterFlow(
    private val upstream: Flow<*>
) : Flow<SellerOfRepresenterListAction.GetStateActivationAction> {

    override suspend fun collect(
        collector: FlowCollector<SellerOfRepresenterListAction.GetStateActivationAction>
    ) {
        // Each collect wraps the given collector anew and collects upstream in the caller's
        // coroutine, so filtering adds no buffering.
        upstream.collect(StateActivationFilterCollector(collector))
    }
}
