/*
 * Maps each upstream value to the inData of a PointVerificationData and emits it to the given
 * collector.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointInData
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStepData

class FetchSalePointMapCollector<T>(
    private val collector: FlowCollector<SalePointInData.PointVerificationInData>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast is unchecked, so any other value, null included, throws; upstream must pass
        // only PointVerificationData.
        collector.emit((value as SalePointStepData.PointVerificationData).inData)
    }
}
