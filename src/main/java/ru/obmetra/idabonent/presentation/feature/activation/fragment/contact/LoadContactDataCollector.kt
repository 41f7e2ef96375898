/*
 * Sits in front of a downstream FlowCollector and forwards only
 * ContactAction.LoadContactDataAction values to it.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contact

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contact.flow.ContactAction

class LoadContactDataCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The type is checked at runtime against generic T; other values, null included, are
        // dropped and nothing is emitted.
        if (value is ContactAction.LoadContactDataAction) {
            collector.emit(value)
        }
    }
}
