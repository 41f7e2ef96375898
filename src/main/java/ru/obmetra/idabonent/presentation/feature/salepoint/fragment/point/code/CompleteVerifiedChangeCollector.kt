/*
 * Turns each value of a flow of any type into one completion state on a PointVerifiedSmsChange
 * collector, discarding the value itself.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code.flow.PointVerifiedSmsChange

class CompleteVerifiedChangeCollector<T>(
    private val collector: FlowCollector<PointVerifiedSmsChange>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Null values also trigger the emission.
        collector.emit(
            PointVerifiedSmsChange.CompleteVerifiedCodeChange
        )
    }
}
