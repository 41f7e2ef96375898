/*
 * Adapts a collector of the AuthSellerChange signal to accept any element type: each upstream
 * value is discarded and AuthSellerChange is emitted once per emission.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow.BarcodeChange

class AuthSellerChangeCollector<T>(
    private val collector: FlowCollector<BarcodeChange.AuthSellerChange>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(BarcodeChange.AuthSellerChange)
    }
}
