/*
 * Forwards each value to a ContactChange collector unchanged, after requiring it to be a
 * SuccessCodeCountryChange.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contact

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.contact.flow.ContactChange

internal class FetchCodeCountryTransformCollector<T>(
    val collector: FlowCollector<ContactChange>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // A cast used as a statement smart-casts value; any other type throws ClassCastException
        // and ends the flow.
        value as ContactChange.SuccessCodeCountryChange
        collector.emit(value)
    }
}
