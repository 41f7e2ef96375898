/*
 * Forwards only SendRequestVerificationAction values from a stream of verification actions to the
 * wrapped collector, cast to T, and silently drops all other actions.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code.flow.PointVerificationAction

class VerifiedSmsRequestFilterCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<PointVerificationAction> {
    override suspend fun emit(value: PointVerificationAction) {
        if (value is PointVerificationAction.SendRequestVerificationAction) {
            collector.emit(value as T)
        }
    }
}
