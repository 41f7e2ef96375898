/*
 * Exposes only the GetReferrerState actions from an upstream action flow. It filters inside
 * collect by wrapping the downstream collector in ReferrerStateFilterCollector.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram.flow.ReferrerProgramAction

class ReferrerStateFilterFlow(
    private val upstream: Flow<ReferrerProgramAction>,
) : Flow<ReferrerProgramAction.GetReferrerState> {
    override suspend fun collect(collector: FlowCollector<ReferrerProgramAction.GetReferrerState>) {
        // Filtering runs only while this flow is being collected, one action at a time, with no
        // buffering of its own.
        upstream.collect(ReferrerStateFilterCollector<ReferrerProgramAction.GetReferrerState>(collector))
    }
}
