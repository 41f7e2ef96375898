/*
 * Results fed to the reducer: loading began, loading failed with a message, a list of points
 * arrived, or an adding step completed.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.list.flow

import ru.obmetra.idabonent.domain.model.representer.SalePointModel

sealed class PointListChange {
    object LoadingChange: PointListChange()
    class ErrorChange(val message: String): PointListChange()
    class SuccessChange(val model: List<SalePointModel>): PointListChange()
    object CompleteStepChange: PointListChange()
}
