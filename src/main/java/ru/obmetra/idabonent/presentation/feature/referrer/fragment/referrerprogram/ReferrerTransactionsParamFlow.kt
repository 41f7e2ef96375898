/*
 * Maps an upstream action flow to a flow of transaction request parameters, one per action. It
 * does this through ReferrerTransactionsMapCollector.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.referrer.param.ReferrerTransactionsParam
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram.flow.ReferrerProgramAction

class ReferrerTransactionsParamFlow(
    private val upstream: Flow<ReferrerProgramAction>,
) : Flow<ReferrerTransactionsParam> {
    override suspend fun collect(collector: FlowCollector<ReferrerTransactionsParam>) {
        // The upstream should carry only GetReferrerTransactions actions, such as the output of
        // ReferrerTransactionsFilterFlow, because the mapping collector casts each one.
        upstream.collect(ReferrerTransactionsMapCollector<ReferrerTransactionsParam>(collector))
    }
}
