/*
 * Lists the results that PointDetailReducer turns into a new PointDetailViewState: a loaded point,
 * loading started, an error message, or a step completed.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail.flow

import ru.obmetra.idabonent.domain.model.representer.SalePointModel

sealed class PointDetailChange {
    class GetDetailPointChange(val model: SalePointModel): PointDetailChange()

    object LoadingChange: PointDetailChange()

    class ErrorChange(val message: String): PointDetailChange()

    object CompleteStepChange: PointDetailChange()

}
