/*
 * Emits a single loading change into whatever collector it is given; it keeps no state, so one
 * instance can serve many calls.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow.BarcodeChange

class SendBarcodeLoadingHandler {

    suspend operator fun invoke(collector: FlowCollector<BarcodeChange>) {
        collector.emit(BarcodeChange.LoadingChange)
    }

}
