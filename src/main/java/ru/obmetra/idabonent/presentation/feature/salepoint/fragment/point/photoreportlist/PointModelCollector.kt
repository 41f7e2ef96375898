/*
 * A collector adapter that takes photo-report-list step data and forwards only the sale point
 * model inside it.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.model.representer.SalePointModel
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStepData

internal class PointModelCollector<T : Any?>(
    private val downstream: FlowCollector<SalePointModel?>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The cast throws for any other type, so upstream must already be filtered down to
        // PointPhotoReportListData.
        value as SalePointStepData.PointPhotoReportListData
        return downstream.emit(value.inData.point)
    }
}
