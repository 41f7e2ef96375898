/*
 * Turns a Flow of Unit into a Flow of PhoneAuthSellerChange by collecting the wrapped flow through
 * PhoneAuthSellerChangeCollector. That collector ignores each Unit and emits a change carrying the
 * model's seller agent.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow.BarcodeChange

class PhoneAuthSellerChangeFlow(
    private val flow: Flow<Unit>,
    private val model: ActivationModel,
) : Flow<BarcodeChange.PhoneAuthSellerChange> {
    override suspend fun collect(collector: FlowCollector<BarcodeChange.PhoneAuthSellerChange>) {
        // The same model serves every emission, and sellerAgent is read from it at each emit.
        flow.collect(
            PhoneAuthSellerChangeCollector(
                collector,
                model
            )
        )
    }
}
