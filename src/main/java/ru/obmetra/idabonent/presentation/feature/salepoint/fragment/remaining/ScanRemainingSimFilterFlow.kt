/*
 * Narrows a flow of unknown element type to ScanRemainingSimAction by routing collection through
 * ScanRemainingSimFilterCollector, keeping the order of the actions it lets through.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining.flow.PointRemainingAction.ScanRemainingSimAction

// Passes on only the scan actions of the upstream flow.
internal class ScanRemainingSimFilterFlow(private val upstream: Flow<*>) : Flow<ScanRemainingSimAction> {

    override suspend fun collect(collector: FlowCollector<ScanRemainingSimAction>) {
        // The star-projected upstream lets any flow be filtered, because the type check happens
        // per element in the collector.
        upstream.collect(ScanRemainingSimFilterCollector(collector))
    }
}
