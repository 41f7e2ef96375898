/*
 * Turns a caught failure into an ErrorChange on the given collector, so the photo-report list can
 * show errors as an ordinary state change.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist.flow.PhotoReportListChange

internal class PhotoReportErrorEmitter {

    suspend operator fun invoke(collector: FlowCollector<PhotoReportListChange>, e: Throwable) {
        // Only a ResponseException carries a display message. Any other throwable shows the fixed
        // text "Unknown error".
        val text = if (e is ResponseException) e.model.displayErrorMessage else "Unknown error"
        return collector.emit(PhotoReportListChange.ErrorChange(text))
    }
}
