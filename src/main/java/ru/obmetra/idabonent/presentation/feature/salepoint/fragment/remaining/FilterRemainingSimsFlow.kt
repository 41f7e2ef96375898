/*
 * Narrows a step-data flow to its PointRemainingSimData items through
 * FilterRemainingSimsCollector, while the declared output type stays the broad SalePointStepData.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStepData

internal class FilterRemainingSimsFlow(
    private val source: Flow<SalePointStepData>
) : Flow<SalePointStepData> {

    override suspend fun collect(collector: FlowCollector<SalePointStepData>) {
        source.collect(FilterRemainingSimsCollector(collector))
    }
}
