/*
 * Exposes a flow of referrer transaction models as a flow of referrer-program changes. It hands
 * collection to the source, with each item wrapped by FetchReferrerTransactionsListCollector.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.model.referrer.ReferrerTransactionsModel
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram.flow.ReferrerProgramChange

class FetchReferrerTransactionsListFlow(
    private val source:Flow<ReferrerTransactionsModel>
):Flow<ReferrerProgramChange>{

    override suspend fun collect(collector: FlowCollector<ReferrerProgramChange>) {
        // Source errors and completion reach the caller unchanged.
        return source.collect(FetchReferrerTransactionsListCollector(collector))
    }
}
