/*
 * Adapts a collector of complete-step changes so that it accepts Unit values and turns each
 * incoming value into one CompleteStepChange signal.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist.flow.PhotoReportListChange

internal class CompleteStepCollector<T : Any?>(
    private val downstream: FlowCollector<PhotoReportListChange.CompleteStepChange>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The cast throws for any non-Unit value, null included, so only Unit may reach this
        // collector.
        value as Unit
        return downstream.emit(PhotoReportListChange.CompleteStepChange)
    }
}
