/*
 * Forwards each change from the source flow to the collector through ActualizationSimCollector's
 * cast to ActualizationSimStatus.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainChange

private class ActualizationSimTransform (
    private val source: Flow<MainChange>
) {
    /**
     * Suspends until the source completes; any other change type fails the cast with
     * ClassCastException.
     */
    suspend operator fun invoke(collector: FlowCollector<MainChange>) = source.collect(
        ActualizationSimCollector(collector)
    )
}
