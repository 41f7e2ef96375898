package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow.BarcodeChange

/**
 * T is left open because the upstream value is never read.
 */
class PhoneAuthSellerChangeCollector<T>(
    private val collector: FlowCollector<BarcodeChange.PhoneAuthSellerChange>,
    private val model: ActivationModel,
) : FlowCollector<T> {
    // The upstream value is ignored; every emission maps to the model's seller agent change.
    override suspend fun emit(value: T) {
        // sellerAgent is read again on each emission, not captured once when the collector is
        // built.
        collector.emit(BarcodeChange.PhoneAuthSellerChange(model.sellerAgent))
    }
}
