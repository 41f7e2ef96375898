/*
 * Filtering collector that passes only GetReferrerState actions on to the wrapped downstream
 * collector. ReferrerStateFilterFlow puts one around each collector it is given.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram.flow.ReferrerProgramAction

class ReferrerStateFilterCollector<T>(
    private val collector: FlowCollector<ReferrerProgramAction.GetReferrerState>,
) : FlowCollector<ReferrerProgramAction> {
    override suspend fun emit(value: ReferrerProgramAction) {
        // Any other action type is dropped without emitting anything, so the downstream collector
        // sees a strictly narrower stream.
        value.takeIf { it is ReferrerProgramAction.GetReferrerState }?.let {
            collector.emit(it as ReferrerProgramAction.GetReferrerState)
        }

    }
}
