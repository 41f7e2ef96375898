/*
 * Builds a SearchAddressParam from each SendQueryAddressAction and emits it to the wrapped
 * collector.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.usecase.search.param.SearchAddressParam
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input.flow.EntryAddressAction

class SendQueryAddressMapper<T> constructor(
    private val collector: FlowCollector<SearchAddressParam>
) : FlowCollector<EntryAddressAction.SendQueryAddressAction> {

    /**
     * Only the query is copied, so an action with query "abc" reaches the collector as
     * SearchAddressParam(query = "abc").
     */
    override suspend fun emit(value: EntryAddressAction.SendQueryAddressAction) = SearchAddressParam(
        query = value.query
    ).let { collector.emit(it) }
}
