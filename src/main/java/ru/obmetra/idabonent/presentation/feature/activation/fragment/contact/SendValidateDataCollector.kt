/*
 * Sits in front of a downstream FlowCollector and forwards only
 * ContactAction.SendValidateDataAction values to it.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contact

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contact.flow.ContactAction

class SendValidateDataCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // T is generic, so the type is checked at runtime; a non-matching or null value is dropped
        // with no error.
        if (value is ContactAction.SendValidateDataAction) {
            collector.emit(value)
        }
    }
}
