/*
 * Turns a flow of nullable referrer models into a flow of referrer-program changes. Each collect
 * call collects the source once, with every item wrapped by FetchReferrerStateCollector.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.model.user.ReferrerModel
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram.flow.ReferrerProgramChange

class FetchReferrerStateFlow(
    private val source:Flow<ReferrerModel?>
):Flow<ReferrerProgramChange>{

    override suspend fun collect(collector: FlowCollector<ReferrerProgramChange>) {
        return source.collect(
            FetchReferrerStateCollector(collector)
        )
    }
}
