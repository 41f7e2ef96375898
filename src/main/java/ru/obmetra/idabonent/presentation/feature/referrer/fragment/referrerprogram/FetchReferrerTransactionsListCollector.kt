/*
 * Receives referrer transaction models and wraps each one as a transactions-list change before
 * forwarding it to the downstream change collector.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.model.referrer.ReferrerTransactionsModel
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram.flow.ReferrerProgramChange

class FetchReferrerTransactionsListCollector(
    private val collector:FlowCollector<ReferrerProgramChange>
):FlowCollector<ReferrerTransactionsModel>{

    override suspend fun emit(value: ReferrerTransactionsModel) {
        // The model type is non-null here, unlike in the referrer collector.
        collector.emit(ReferrerProgramChange.GetReferrerTransactionsListChange(value))
    }
}
