/*
 * Sits in front of a downstream FlowCollector and forwards only ContactAction.GetCodeCountryAction
 * values to it.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contact

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contact.flow.ContactAction

class GetCodeCountryCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // T is generic, so the type is checked at runtime; any other value, null included, is
        // dropped without error.
        if (value is ContactAction.GetCodeCountryAction) {
            collector.emit(value)
        }
    }
}
