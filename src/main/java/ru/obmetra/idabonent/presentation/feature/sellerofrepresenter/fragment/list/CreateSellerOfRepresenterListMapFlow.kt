/*
 * Presents an untyped upstream flow as a flow of create-seller changes by routing its values
 * through CreateSellerOfRepresenterListMapCollector.
 */
package ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list.flow.SellerOfRepresenterListDistributionChange

class CreateSellerOfRepresenterListMapFlow(
    private val upstream: Flow<*>
) : Flow<SellerOfRepresenterListDistributionChange> {

    override suspend fun collect(collector: FlowCollector<SellerOfRepresenterListDistributionChange>) {
        // Each collect call wraps the given collector anew and collects upstream in the caller's
        // coroutine.
        upstream.collect(CreateSellerOfRepresenterListMapCollector(collector))
    }
}
