/*
 * Turns a failure into exactly one ErrorChange, emitted on the collector passed in.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist.flow.PhotoReportListChange

// Обработка ошибок
internal class DeletePhotoErrorEmitter() {
    operator suspend fun invoke(
        collector: FlowCollector<PhotoReportListChange>,
        e: Throwable,
    ) {
        // For a ResponseException, the displayErrorMessage from its model is passed on unchanged.
        if (e is ResponseException) {
            collector.emit(
                PhotoReportListChange.ErrorChange(
                    e.model.displayErrorMessage
                )
            )
        } else {
            // Any other throwable gets this fixed English text instead of its own message. For
            // example, an IOException would still show "Unknown error".
            collector.emit(
                PhotoReportListChange.ErrorChange(
                    "Unknown error"
                )
            )
        }
    }
}
