/*
 * Discards whatever value arrives and emits the CompleteStepChange object instead, so each
 * upstream event of any type signals that the step completed.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail.flow.PointDetailChange

class PhotoReportChangeMapCollector<T>(
    private val collector: FlowCollector<PointDetailChange.CompleteStepChange>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(PointDetailChange.CompleteStepChange)
    }
}
