/*
 * Acts as a type-filter stage in a flow pipeline: it forwards an emitted value unchanged only when
 * it is a load-last-activation-status action.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainAction

// Passes only last-activation-status actions on to the downstream collector.
class LastStatusActivationFilterCollector<T>(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any other value, including null, returns without emitting anything downstream.
        if (value is MainAction.LoadLastActivationStatusAction) downstream.emit(value)
    }
}
