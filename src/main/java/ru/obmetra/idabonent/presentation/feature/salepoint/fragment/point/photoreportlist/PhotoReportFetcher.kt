/*
 * Serves as the flatMapConcat transform of the photo report chain and is invoked once per emitted
 * point id.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.salepoint.param.GetPhotoReportParam

// Remembers the selected sale point and loads its photo report
class PhotoReportFetcher(
    private val model: PhotoReportListViewModel
) : suspend (Int) -> Flow<Any?> {
    override suspend fun invoke(pointId: Int): Flow<Any?> {
        // Stored before the fetch, so the view model already holds this id when fetchPhotoReport
        // runs.
        model.currentSalesPointId = pointId
        return model.fetchPhotoReport(GetPhotoReportParam(pointId))
    }
}
