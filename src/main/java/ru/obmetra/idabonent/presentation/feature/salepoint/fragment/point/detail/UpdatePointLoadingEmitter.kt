/*
 * Emits one LoadingChange to the supplied collector and suspends until it is accepted; it keeps no
 * state, so one instance serves repeated calls.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail.flow.PointDetailChange

private class UpdatePointLoadingEmitter {
    suspend operator fun invoke(collector: FlowCollector<PointDetailChange>) {
        collector.emit(PointDetailChange.LoadingChange)
    }
}
