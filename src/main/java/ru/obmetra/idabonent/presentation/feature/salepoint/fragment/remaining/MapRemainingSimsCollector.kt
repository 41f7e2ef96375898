/*
 * Unwraps each step value into its PointRemainingSimInData payload for the wrapped collector.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointInData
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStepData

internal class MapRemainingSimsCollector(
    private val collector: FlowCollector<@JvmSuppressWildcards SalePointInData.PointRemainingSimInData>
) : FlowCollector<@JvmSuppressWildcards SalePointStepData> {

    override suspend fun emit(value: SalePointStepData) {
        // This cast throws ClassCastException for any other step type, so the source must carry
        // only PointRemainingSimData items.
        collector.emit((value as SalePointStepData.PointRemainingSimData).inData)
    }
}
