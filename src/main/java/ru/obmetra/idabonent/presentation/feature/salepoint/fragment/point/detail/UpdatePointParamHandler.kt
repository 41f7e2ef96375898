/*
 * Hands a ready update parameter to the view model's point-update method and returns that call's
 * result.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail

import ru.obmetra.idabonent.domain.usecase.salepoint.param.UpdateSalePointDataParam

internal class UpdatePointParamHandler(private val viewModel: PointDetailViewModel) {
    suspend operator fun invoke(param: UpdateSalePointDataParam) =
        viewModel.updatePointChange(param)
}
