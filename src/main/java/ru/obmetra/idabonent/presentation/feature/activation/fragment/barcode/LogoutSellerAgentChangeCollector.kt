/*
 * Maps each upstream value, whatever it is, to a change that clears the phone-auth seller.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow.BarcodeChange

class LogoutSellerAgentChangeCollector<T>(
    private val collector: FlowCollector<BarcodeChange>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Emits once per upstream value, so an upstream that emits nothing produces no change.
        collector.emit(BarcodeChange.PhoneAuthSellerChange(null))
    }

}
