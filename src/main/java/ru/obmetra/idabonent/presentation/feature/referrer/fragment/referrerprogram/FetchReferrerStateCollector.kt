/*
 * Wraps every referrer model it receives, null included, as a referrer change and forwards it to
 * the downstream change collector.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.model.user.ReferrerModel
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram.flow.ReferrerProgramChange

class FetchReferrerStateCollector(
    private val collector:FlowCollector<ReferrerProgramChange>
):FlowCollector<ReferrerModel?>{

    override suspend fun emit(value: ReferrerModel?) {
        // This returns only after the downstream collector has handled the wrapped change.
        collector.emit(ReferrerProgramChange.GetReferrerChange(value))
    }
}
