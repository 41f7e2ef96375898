/*
 * Emits the same loading change as the referrer fetch, marking the start of a transactions-list
 * fetch.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram.flow.ReferrerProgramChange

suspend fun FlowCollector<ReferrerProgramChange>.fetchReferrerTransactionsListOnStart() {
    emit(ReferrerProgramChange.LoadingChange)
}
