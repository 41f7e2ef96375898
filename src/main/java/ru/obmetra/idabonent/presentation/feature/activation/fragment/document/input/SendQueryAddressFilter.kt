/*
 * Sends only SendQueryAddressAction values on to the wrapped collector and drops every other
 * EntryAddressAction.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input.flow.EntryAddressAction

class SendQueryAddressFilter<T> constructor(
    private val collector: FlowCollector<EntryAddressAction>
) : FlowCollector<EntryAddressAction> {

    override suspend fun emit(value: EntryAddressAction) {
        // A dropped action emits nothing and raises no error.
        if (value is EntryAddressAction.SendQueryAddressAction) collector.emit(value)
    }
}
