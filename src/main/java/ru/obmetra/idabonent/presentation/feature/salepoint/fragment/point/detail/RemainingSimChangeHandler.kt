/*
 * Sends a remaining-SIM action's model to the view model's remaining-SIM change method and returns
 * that call's result.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail

import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail.flow.PointDetailAction

internal class RemainingSimChangeHandler(private val viewModel: PointDetailViewModel) {
    suspend operator fun invoke(action: PointDetailAction.RemainingSimAction) =
        viewModel.remainingSimChange(action.model)
}
