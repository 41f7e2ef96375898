/*
 * Forwards each received value to the wrapped collector as a successful suggestions change,
 * treating the value as a list of address search models.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.search.SearchAddressModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input.flow.EntryAddressChange

private class SendQueryAddressMapCollector<T>(
    private val collector: FlowCollector<EntryAddressChange>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Only the List part of this cast is checked at runtime: a non-list value throws
        // ClassCastException, and list elements are not checked here.
        @Suppress("UNCHECKED_CAST")
        collector.emit(EntryAddressChange.SuccessSuggestionsChange(value as List<SearchAddressModel>))
    }
}
