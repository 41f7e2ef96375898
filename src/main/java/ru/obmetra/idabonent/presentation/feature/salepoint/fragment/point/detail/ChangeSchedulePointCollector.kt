package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointOutData

/**
 * Hands each schedule output of the detail step on to the downstream collector unchanged.
 */
class ChangeSchedulePointCollector(
    private val collector: FlowCollector<SalePointOutData.PointDetailOutData>
) : FlowCollector<SalePointOutData.PointDetailOutData> {
    override suspend fun emit(value: SalePointOutData.PointDetailOutData) {
        collector.emit(value)
    }
}
