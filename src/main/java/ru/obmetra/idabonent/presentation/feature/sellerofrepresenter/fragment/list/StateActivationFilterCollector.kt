/*
 * Narrows an untyped stream to GetStateActivationAction values for StateActivationFilterFlow.
 */
package ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list.flow.SellerOfRepresenterListAction

// Passes on only the actions that request the activation state.
class StateActivationFilterCollector<T>(
    private val collector: FlowCollector<SellerOfRepresenterListAction.GetStateActivationAction>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The is-check smart-casts value to the action type. Other values are dropped without
        // error, unlike in the casting collectors.
        if (value is SellerOfRepresenterListAction.GetStateActivationAction)
            collector.emit(value)
    }
}
