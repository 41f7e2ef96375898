/*
 * Presents an untyped flow as a flow of ActualizationSimStatus changes by collecting the source
 * through ActualizationSimMapCollector.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainChange

internal class ActualizationSimMapFlow(
    private val flow: Flow<Any>
) : Flow<MainChange.ActualizationSimStatus> {
    override suspend fun collect(collector: FlowCollector<MainChange.ActualizationSimStatus>) {
        // Every collect starts a new collection of the source, and nothing is cached between
        // collectors.
        flow.collect(
            collector = ActualizationSimMapCollector(collector)
        )
    }
}
