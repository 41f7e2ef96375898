/*
 * Turns every value of a flow, of any element type, into a PointDetailChange event for the wrapped
 * collector.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail.flow.PointDetailChange

private class SendChangeScheduleChangeCollector<T>(
    private val collector: FlowCollector<PointDetailChange>,
) : FlowCollector<T> {

    /**
     * The value is ignored, and each emission forwards exactly one CompleteStepChange.
     */
    override suspend fun emit(value: T) {
        collector.emit(PointDetailChange.CompleteStepChange)
    }
}
