/*
 * Collector that turns each delete action into a DeleteSimParam built from the current sale
 * point's id and the action's iccId, then emits it downstream.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.salepoint.param.DeleteSimParam
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining.flow.PointRemainingAction
import ru.obmetra.idabonent.presentation.utils.extensions.orZero

@Suppress("RedundantSuspendModifier")
class DeleteSimParamCollector(
    private val downstream: FlowCollector<DeleteSimParam>,
    private val viewModel: PointRemainingViewModel,
) : FlowCollector<PointRemainingAction.DeleteRemainingAction> {
    override suspend fun emit(value: PointRemainingAction.DeleteRemainingAction) {
        // Read on each emit, so the current sale point is used; a null model's id goes through
        // orZero.
        val salepointModel = viewModel.currentSalesPointModel
        val param = DeleteSimParam(
            salepointModel?.id.orZero(),
            value.value.iccId ?: "",
        )
        downstream.emit(param)
    }
}
