/*
 * Wraps an untyped flow so that collecting it yields seller-clearing changes: each upstream value
 * passes through LogoutSellerAgentChangeCollector, which discards it.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow.BarcodeChange

class LogoutSellerAgentChangeFlow(
    private val flow: Flow<Any?>,
) : Flow<BarcodeChange> {

    override suspend fun collect(collector: FlowCollector<BarcodeChange>) {
        // Upstream exceptions are not caught here and reach whoever collects this flow.
        flow.collect(LogoutSellerAgentChangeCollector(collector))
    }

}
