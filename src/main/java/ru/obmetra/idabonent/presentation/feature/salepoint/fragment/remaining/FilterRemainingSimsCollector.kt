/*
 * Forwards only PointRemainingSimData step values to the wrapped collector; every other
 * SalePointStepData subtype is dropped silently, without an error or an emission.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStepData

internal class FilterRemainingSimsCollector(
    private val collector: FlowCollector<SalePointStepData>
) : FlowCollector<@JvmSuppressWildcards SalePointStepData> {

    override suspend fun emit(value: SalePointStepData) {
        if (value is SalePointStepData.PointRemainingSimData) {
            collector.emit(value)
        }
    }
}
