/*
 * Asks the view model to reload the photo report by dispatching GetPhotoReportAction.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist.flow.PhotoReportListAction
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist.flow.PhotoReportListChange

// Автообновление
internal class DeletePhotoRefresher(private val viewModel: PhotoReportListViewModel) {
    /**
     * Both arguments are ignored. The reload is dispatched the same way whether or not e holds an
     * error, and nothing is emitted on this collector.
     */
    operator suspend fun invoke(collector: FlowCollector<PhotoReportListChange>, e: Throwable?) {
        viewModel.dispatch(
            PhotoReportListAction.GetPhotoReportAction
        )
    }
}
