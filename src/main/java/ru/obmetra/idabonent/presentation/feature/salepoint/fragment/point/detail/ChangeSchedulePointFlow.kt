/*
 * Wraps a point-detail flow so that each collect call collects the source through a new
 * ChangeSchedulePointCollector built around the downstream collector.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointOutData

class ChangeSchedulePointFlow(
    private val flow: Flow<SalePointOutData.PointDetailOutData>
) : Flow<SalePointOutData.PointDetailOutData> {

    override suspend fun collect(collector: FlowCollector<SalePointOutData.PointDetailOutData>) {
        flow.collect(ChangeSchedulePointCollector(collector))
    }
}
