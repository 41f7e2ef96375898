/*
 * Turns a Flow of Unit into a Flow of AuthSellerChange by collecting the wrapped flow through
 * AuthSellerChangeCollector, so each upstream Unit yields one AuthSellerChange.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow.BarcodeChange

class AuthSellerChangeFlow(
    private val flow: Flow<Unit>
) : Flow<BarcodeChange.AuthSellerChange> {
    override suspend fun collect(collector: FlowCollector<BarcodeChange.AuthSellerChange>) {
        // The wrapped flow starts only when this flow is collected; its completion and exceptions
        // reach the caller unchanged.
        flow.collect(
            AuthSellerChangeCollector(
                collector
            )
        )
    }
}
