/*
 * Sends one LoadingChange into whatever collector it is called with. It holds no state, so one
 * instance can serve many calls.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining.flow.PointRemainingChange

internal class DeleteSimLoadingAction() : suspend (FlowCollector<PointRemainingChange>) -> Unit {

    override suspend operator fun invoke(collector: FlowCollector<PointRemainingChange>) {
        collector.emit(PointRemainingChange.LoadingChange)
    }
}
