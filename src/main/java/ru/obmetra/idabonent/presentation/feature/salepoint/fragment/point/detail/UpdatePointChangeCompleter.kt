/*
 * Exposes PointDetailViewModel.completeStepChange as a suspend callable that takes a
 * SalePointModel and returns that call's result.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail

import ru.obmetra.idabonent.domain.model.representer.SalePointModel

private class UpdatePointChangeCompleter(private val viewModel: PointDetailViewModel) {
    suspend operator fun invoke(model: SalePointModel) = viewModel.completeStepChange(model)
}
