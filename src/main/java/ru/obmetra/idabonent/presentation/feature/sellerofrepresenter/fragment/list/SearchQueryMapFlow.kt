/*
 * Presents an untyped upstream flow as a flow of trimmed search queries through
 * SearchQueryMapCollector, re-collecting upstream on each collect.
 */
package ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SearchQueryMapFlow(
    private val upstream: Flow<*>
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(SearchQueryMapCollector(collector))
    }
}
