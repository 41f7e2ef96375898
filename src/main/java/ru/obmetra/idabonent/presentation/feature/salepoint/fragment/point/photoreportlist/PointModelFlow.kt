/*
 * Maps a flow of photo-report-list step data to the sale point models they carry, which may be
 * null. Each upstream element goes to a new PointModelCollector, which takes out inData.point and
 * emits it downstream.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.model.representer.SalePointModel
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStepData

internal class PointModelFlow(

    private val upstream: Flow<SalePointStepData.PointPhotoReportListData>,

) : Flow<SalePointModel?> {

    override suspend fun collect(collector: FlowCollector<SalePointModel?>) {
        upstream.collect {
            // Upstream is typed as PointPhotoReportListData, so the cast inside the collector
            // cannot fail here.
            PointModelCollector<SalePointStepData.PointPhotoReportListData>(collector).also { syncCollector -> syncCollector.emit(it) }
        }
    }
}
