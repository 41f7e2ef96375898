/*
 * Keeps no state of its own, so every collect call starts a fresh collection of the source through
 * a new filter collector.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Оставляет в потоке только действия PhotoReportAction
 */
class PhotoReportFilterFlow(
    private val flow: Flow<Any>
) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        flow.collect(PhotoReportFilterCollector(collector))
    }
}
