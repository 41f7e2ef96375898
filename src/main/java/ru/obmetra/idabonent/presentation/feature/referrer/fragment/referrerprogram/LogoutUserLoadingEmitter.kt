/*
 * Emits a single LoadingChange to the given collector. The reducer turns it into a state with
 * isLoadingState set and isIdle cleared.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram.flow.ReferrerProgramChange

internal class LogoutUserLoadingEmitter {

    suspend operator fun invoke(collector: FlowCollector<ReferrerProgramChange>) {
        collector.emit(ReferrerProgramChange.LoadingChange)
    }

}
