/*
 * Forwards only TakePhotoAction values to the wrapped collector.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist.flow.PhotoReportListAction

class TakePhotoFilterFlowCollector<T>(private val collector: FlowCollector<Any?>): FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Every other value, including null, is dropped without any signal. The forwarded actions
        // keep their original order.
        if (value is PhotoReportListAction.TakePhotoAction) {
            collector.emit(value)
        }
    }
}
