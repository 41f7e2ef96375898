/*
 * Wraps the view model's deleteSim as a suspend function value, passing the parameter through and
 * returning its result unchanged.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining

import ru.obmetra.idabonent.domain.usecase.salepoint.param.DeleteSimParam

internal class DeleteSimLambda(
    private val viewModel: PointRemainingViewModel,
) : suspend (DeleteSimParam) -> Any? {
    override suspend fun invoke(param: DeleteSimParam): Any? {
        return viewModel.deleteSim(param)
    }
}
