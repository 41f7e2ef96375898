/*
 * Emits the LoadingChange object to a collector to signal that photo-report list work is in
 * progress.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist.flow.PhotoReportListChange

internal class PhotoReportLoadingEmitter {

    suspend operator fun invoke(collector: FlowCollector<PhotoReportListChange>) {
        // The same object is emitted on every call, and it carries no data.
        collector.emit(PhotoReportListChange.LoadingChange)
    }
}
