/*
 * Adapts a stream of Unit signals into barcode changes: each value received is discarded and
 * replaced by one FaceAuthSellerChange emitted downstream.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow.BarcodeChange

class FaceAuthSellerChangeCollector<T>(
    private val collector: FlowCollector<BarcodeChange>
) : FlowCollector<Unit> {

    /**
     * The Unit value carries no data, so only the fact that emit was called matters.
     */
    override suspend fun emit(value: Unit) {
        collector.emit(
            BarcodeChange.FaceAuthSellerChange
        )
    }
}
