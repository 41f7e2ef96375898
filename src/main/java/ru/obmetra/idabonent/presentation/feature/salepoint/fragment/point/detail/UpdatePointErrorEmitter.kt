/*
 * Turns a failure into exactly one ErrorChange on the given collector; a throwable whose message
 * is null yields empty error text rather than null.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail.flow.PointDetailChange

private class UpdatePointErrorEmitter {
    /**
     * Suspends until the collector has taken the emission.
     */
    suspend operator fun invoke(collector: FlowCollector<PointDetailChange>, e: Throwable) {
        // A ResponseException yields its display message; any other throwable its own message.
        if (e is ResponseException) {
            collector.emit(PointDetailChange.ErrorChange(e.model.displayErrorMessage))
        } else collector.emit(PointDetailChange.ErrorChange(e.message.orEmpty()))
    }
}
