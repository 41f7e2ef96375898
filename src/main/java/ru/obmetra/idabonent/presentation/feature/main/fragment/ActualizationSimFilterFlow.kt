/*
 * Each collect call collects the source anew through ActualizationSimFilterCollector, so only
 * ActualizationSimAction values reach the collector.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActualizationSimFilterFlow (
    private val source: Flow<Any>
) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) = source.collect(
        ActualizationSimFilterCollector(collector)
    )
}
