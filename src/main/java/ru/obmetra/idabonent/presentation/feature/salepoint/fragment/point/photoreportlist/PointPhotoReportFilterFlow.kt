/*
 * Narrows a flow of arbitrary values to photo-report-list step data. Each element goes through a
 * PointPhotoReportFilterCollector, so elements that don't match are skipped, and the output type
 * matches what PointModelFlow expects.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStepData

internal class PointPhotoReportFilterFlow(

    private val upstream: Flow<Any?>,

) : Flow<SalePointStepData.PointPhotoReportListData> {

    override suspend fun collect(collector: FlowCollector<SalePointStepData.PointPhotoReportListData>) {
        upstream.collect {
            // Skipped elements produce no emission, so the output can be shorter than upstream or
            // even empty.
            PointPhotoReportFilterCollector<Any?>(collector).also { syncCollector -> syncCollector.emit(it) }
        }
    }
}
