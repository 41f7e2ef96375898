/*
 * Emits a single LoadingChange on the collector passed in. It keeps no state, so one instance can
 * serve any number of calls.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist.flow.PhotoReportListChange

// Обработка загрузки
internal class DeletePhotoLoadingEmitter() {
    operator suspend fun invoke(collector: FlowCollector<PhotoReportListChange>,) {
        collector.emit(PhotoReportListChange.LoadingChange)
    }
}
