/*
 * Maps every element of an upstream flow of any type to one LogoutReferrerChange for the
 * collector.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram.flow.ReferrerProgramChange

class LogoutUserFlow(private val upstream: Flow<Any>) : Flow<ReferrerProgramChange> {

    override suspend fun collect(collector: FlowCollector<ReferrerProgramChange>) {
        // The upstream runs only when this flow is collected, and its errors reach the caller
        // uncaught here.
        upstream.collect(LogoutUserCollector(collector))
    }

}
