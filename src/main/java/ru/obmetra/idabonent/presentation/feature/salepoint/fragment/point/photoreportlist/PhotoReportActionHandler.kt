/*
 * Turns a get-photo-report action into a flow. It reads the data for the photo report list step,
 * keeps only photo report list data, and takes its point's id. Data without a point or id is
 * dropped silently. Each id goes to a PhotoReportFetcher, which records it on the view model and
 * starts the fetch.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.mapNotNull
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStep
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStepData
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist.flow.PhotoReportListAction

// Takes the sale point id from the step data and loads its photo report
class PhotoReportActionHandler(
    private val model: PhotoReportListViewModel
) : suspend (PhotoReportListAction.GetPhotoReportAction) -> Flow<Any?> {

    /**
     * flatMapConcat collects each fetch flow to completion before starting the next id, so results
     * for different points are never interleaved.
     */
    override suspend fun invoke(action: PhotoReportListAction.GetPhotoReportAction): Flow<Any?> =
        model.stepUseCase.getDataForStep(SalePointStep.POINT_PHOTO_REPORT_LIST)
            .filterIsInstance<SalePointStepData.PointPhotoReportListData>()
            .mapNotNull { data -> data.inData.point?.id }
            .flatMapConcat(PhotoReportFetcher(model))
}
