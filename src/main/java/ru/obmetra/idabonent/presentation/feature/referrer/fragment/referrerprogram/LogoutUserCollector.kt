package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram.flow.ReferrerProgramChange

/**
 * Each upstream emission becomes exactly one LogoutReferrerChange downstream, so three upstream
 * values give three logout changes.
 */
class LogoutUserCollector<T>(private val downstream: FlowCollector<ReferrerProgramChange>) : FlowCollector<T> {

    // Every upstream value is turned into a logout change; the value itself is ignored
    override suspend fun emit(value: T) {
        downstream.emit(ReferrerProgramChange.LogoutReferrerChange)
    }
}
