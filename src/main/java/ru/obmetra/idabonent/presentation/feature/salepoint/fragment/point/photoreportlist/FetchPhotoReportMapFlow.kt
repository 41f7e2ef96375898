/*
 * Collects the upstream through FetchPhotoReportMapCollector, so each upstream list reaches the
 * downstream collector as a SuccessChange.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist.flow.PhotoReportListChange

class FetchPhotoReportMapFlow(private val upstream: Flow<Any?>): Flow<PhotoReportListChange> {
    override suspend fun collect(collector: FlowCollector<PhotoReportListChange>) {
        // Nothing runs until collect is called, and each collection collects the upstream again.
        upstream.collect(FetchPhotoReportMapCollector<Any?>(collector))
    }
}
