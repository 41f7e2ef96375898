/*
 * Adapts a nullable SalePointModel collector to accept any T, forwarding the model held inside
 * each verification result.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.representer.SalePointModel
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointInData

class FetchSalePointVerifiedCollector<T>(
    private val collector: FlowCollector<SalePointModel?>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The target collector accepts nulls, so a result without a model is forwarded as null.
        collector.emit((value as SalePointInData.PointVerificationInData).model)
    }
}
