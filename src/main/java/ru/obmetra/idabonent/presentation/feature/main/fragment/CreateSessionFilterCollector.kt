/*
 * Acts as a type-filter stage in a flow pipeline: it forwards an emitted value unchanged only when
 * it is a create-session action.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainAction

// Passes only create-session actions on to the downstream collector.
class CreateSessionFilterCollector<T>(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any other value, including null, is dropped without emitting, so the downstream never
        // sees a placeholder.
        if (value is MainAction.CreateSessionAction) downstream.emit(value)
    }
}
