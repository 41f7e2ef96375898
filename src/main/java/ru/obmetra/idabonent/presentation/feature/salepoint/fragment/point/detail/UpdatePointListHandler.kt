/*
 * Passes a list of point fields to the view model, which parses it into update parameters, and
 * returns that result.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail

import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.model.PointFieldModel

internal class UpdatePointListHandler(private val viewModel: PointDetailViewModel) {
    suspend operator fun invoke(list: List<PointFieldModel>) =
        viewModel.parseDataToUpdateParam(list)
}
