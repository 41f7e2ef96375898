/*
 * Mapping collector that turns each incoming action into a ReferrerTransactionsParam for the
 * downstream collector. ReferrerTransactionsParamFlow installs it, and three actions in produce
 * three equal params out.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.referrer.param.ReferrerTransactionsParam
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram.flow.ReferrerProgramAction

class ReferrerTransactionsMapCollector<T>(
    private val collector: FlowCollector<ReferrerTransactionsParam>,
) : FlowCollector<ReferrerProgramAction> {
    override suspend fun emit(value: ReferrerProgramAction) {
        // This is a hard cast, so any action other than GetReferrerTransactions throws
        // ClassCastException here. The upstream must therefore be filtered beforehand.
        val action = value as ReferrerProgramAction.GetReferrerTransactions
        // Every action is mapped to the same fixed request parameters.
        collector.emit(ReferrerTransactionsParam(ReferrerProgramViewModel.PAGE, ReferrerProgramViewModel.PER_PAGE))
    }
}
