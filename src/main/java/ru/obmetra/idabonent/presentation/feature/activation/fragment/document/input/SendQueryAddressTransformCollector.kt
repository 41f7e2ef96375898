/*
 * Passes each value from an untyped flow to the wrapped collector after casting it to a successful
 * suggestions change.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input.flow.EntryAddressChange

internal class SendQueryAddressTransformCollector(
    private val collector: FlowCollector<EntryAddressChange>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any other value type makes this cast throw ClassCastException, which propagates out of
        // emit and ends the collection.
        collector.emit((value as EntryAddressChange.SuccessSuggestionsChange))
    }
}
