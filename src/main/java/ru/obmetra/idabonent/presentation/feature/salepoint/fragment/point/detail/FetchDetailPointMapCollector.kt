/*
 * Maps each upstream value to the SalePointModel held in its inData, and passes that model on even
 * when it is null.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.representer.SalePointModel
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStepData

class FetchDetailPointMapCollector<T>(
    private val collector: FlowCollector<SalePointModel?>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any value that is not a PointDetailData throws ClassCastException here, so upstream
        // should already be narrowed to that type.
        collector.emit((value as SalePointStepData.PointDetailData).inData.model)
    }
}
