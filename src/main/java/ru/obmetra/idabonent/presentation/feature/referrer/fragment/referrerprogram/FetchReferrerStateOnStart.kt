/*
 * Emits one loading change on the receiving collector, marking the start of a referrer fetch.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram.flow.ReferrerProgramChange

suspend fun FlowCollector<ReferrerProgramChange>.fetchReferrerStateOnStart(){
    emit(ReferrerProgramChange.LoadingChange)
}
