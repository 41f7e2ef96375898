/*
 * Handles a request for the remaining sims by calling the view model's fetchRemainingSimsChange
 * and returning its result; the action itself is not read.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining

import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining.flow.PointRemainingAction

internal class GetRemainingSimsHandler(
    private val viewModel: PointRemainingViewModel,
) : suspend (PointRemainingAction.GetRemainingAction) -> Any? {
    override suspend fun invoke(action: PointRemainingAction.GetRemainingAction): Any? {
        return viewModel.fetchRemainingSimsChange()
    }
}
