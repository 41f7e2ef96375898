/*
 * Exposes only the GetReferrerTransactions actions from an upstream action flow. Filtering happens
 * inside collect through ReferrerTransactionsFilterCollector.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram.flow.ReferrerProgramAction

class ReferrerTransactionsFilterFlow(
    private val upstream: Flow<ReferrerProgramAction>,
) : Flow<ReferrerProgramAction.GetReferrerTransactions> {
    override suspend fun collect(collector: FlowCollector<ReferrerProgramAction.GetReferrerTransactions>) {
        // Flow is covariant, so this filtered flow can be the upstream of
        // ReferrerTransactionsParamFlow, whose mapping collector requires exactly this action
        // type.
        upstream.collect(ReferrerTransactionsFilterCollector<ReferrerProgramAction.GetReferrerTransactions>(collector))
    }
}
