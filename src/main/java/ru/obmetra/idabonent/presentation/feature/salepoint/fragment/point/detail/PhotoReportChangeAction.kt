/*
 * Unpacks the action and passes only its model to photoReportChange, suspending until the view
 * model returns and giving back that result.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail

import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail.flow.PointDetailAction

/**
 * Изменить состояние отчета
 * @param viewModel VM
 */
internal class PhotoReportChangeAction(
    private val viewModel: PointDetailViewModel
) {

    suspend operator fun invoke(action: PointDetailAction.PhotoReportAction) =
        viewModel.photoReportChange(action.model)
}
