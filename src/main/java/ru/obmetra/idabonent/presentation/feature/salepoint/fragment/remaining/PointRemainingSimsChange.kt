/*
 * Turns sale-point input into a stream of remaining-SIM changes, or into one error change when the
 * input has no point.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointInData
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining.flow.PointRemainingChange

internal fun pointRemainingSimsChange(
    data: SalePointInData.PointRemainingSimInData,
    viewModel: PointRemainingViewModel,
): Flow<PointRemainingChange> {
    return data.point?.let {
        // The point is stored on the view model before the fetch. A null point skips both steps.
        viewModel.currentSalesPointModel = it
        return@let viewModel.fetchRemainingSim(pointId = it.id)
    } ?: flowOf(PointRemainingChange.ErrorChange("Unknown error"))
}
