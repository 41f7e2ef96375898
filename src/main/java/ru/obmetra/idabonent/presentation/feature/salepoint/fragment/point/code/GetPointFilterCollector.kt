/*
 * Passes only GetPointAction values from a stream of verification actions on to the wrapped
 * collector, cast to T, and drops every other action.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code.flow.PointVerificationAction

class GetPointFilterCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<PointVerificationAction> {
    override suspend fun emit(value: PointVerificationAction) {
        if (value is PointVerificationAction.GetPointAction) {
            collector.emit(value as T)
        }
    }
}
