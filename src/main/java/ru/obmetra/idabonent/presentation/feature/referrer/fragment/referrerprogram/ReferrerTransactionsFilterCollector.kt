/*
 * Filtering collector that forwards only GetReferrerTransactions actions to the wrapped collector.
 * ReferrerTransactionsFilterFlow wraps each downstream collector in it.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram.flow.ReferrerProgramAction

class ReferrerTransactionsFilterCollector<T>(
    private val collector: FlowCollector<ReferrerProgramAction.GetReferrerTransactions>,
) : FlowCollector<ReferrerProgramAction> {
    /**
     * The safe cast yields null for any other action, so those are skipped rather than throwing.
     */
    override suspend fun emit(value: ReferrerProgramAction) {
        (value as? ReferrerProgramAction.GetReferrerTransactions)?.let {
            collector.emit(it)
        }
    }
}
