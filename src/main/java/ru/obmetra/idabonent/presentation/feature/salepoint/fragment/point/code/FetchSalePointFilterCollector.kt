/*
 * Narrows a flow of any type to PointVerificationData: matching values pass through unchanged, and
 * everything else, null included, is dropped.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStepData

class FetchSalePointFilterCollector<T>(
    private val collector: FlowCollector<SalePointStepData.PointVerificationData>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The smart cast makes the downstream emit type-checked.
        if (value is SalePointStepData.PointVerificationData) {
            collector.emit(value)
        }
    }
}
