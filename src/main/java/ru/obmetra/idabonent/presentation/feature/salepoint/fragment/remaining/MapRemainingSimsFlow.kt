/*
 * Maps a step-data flow to PointRemainingSimInData payloads through MapRemainingSimsCollector; the
 * source must already be filtered, for example by FilterRemainingSimsFlow, or collection fails at
 * the first other item.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointInData
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStepData

internal class MapRemainingSimsFlow(
    private val source: Flow<SalePointStepData>
) : Flow<SalePointInData.PointRemainingSimInData> {

    override suspend fun collect(collector: FlowCollector<SalePointInData.PointRemainingSimInData>) {
        source.collect(MapRemainingSimsCollector(collector))
    }
}
