package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail

import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointOutData

/**
 * Отправить изменение графика работы точки продажи
 * @param viewModel VM
 */
internal class ChangeSchedulePointAction(
    private val viewModel: PointDetailViewModel
) {

    /**
     * Suspends until the view model's sendChangeScheduleChange finishes, and returns whatever that
     * call returns.
     */
    suspend operator fun invoke(
        data: SalePointOutData.PointDetailOutData
    ) = viewModel.sendChangeScheduleChange(data)
}
