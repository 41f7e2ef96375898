package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail

import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail.flow.PointDetailAction

/**
 * Загрузить детальную информацию о точке продажи
 * @param viewModel VM
 */
internal class FetchDetailPointAction(
    private val viewModel: PointDetailViewModel
) {

    /**
     * The action is only a trigger. Its contents are ignored, since fetchDetailPoint takes no
     * arguments.
     */
    suspend operator fun invoke(action: PointDetailAction.GetDetailPointAction) =
        viewModel.fetchDetailPoint()
}
