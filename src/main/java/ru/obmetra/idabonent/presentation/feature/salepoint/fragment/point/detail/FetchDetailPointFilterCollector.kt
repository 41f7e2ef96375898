/*
 * Passes on only the values that are PointDetailData and silently drops every other value. The
 * wrapped collector is therefore typed to receive only that data.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStepData

class FetchDetailPointFilterCollector<T>(
    private val collector: FlowCollector<SalePointStepData.PointDetailData>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is SalePointStepData.PointDetailData) {
            collector.emit(value)
        }
    }
}
