/*
 * Collects the upstream through TakePhotoFilterFlowCollector so that only take-photo actions pass.
 * Each collection collects the upstream again.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TakePhotoFilterFlow(private val upstream: Flow<Any?>): Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(TakePhotoFilterFlowCollector<Any?>(collector))
    }
}
