/*
 * Wraps a downstream collector so only MainAction.ActualizationSimAction values pass through;
 * ActualizationSimFilterFlow installs it around each collection.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainAction

class ActualizationSimFilterCollector (
    private val downstream: FlowCollector<Any>
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // Any other value, including other MainAction types, is dropped without error.
        if (value !is MainAction.ActualizationSimAction){
            return
        }
        downstream.emit(value)
    }
}
