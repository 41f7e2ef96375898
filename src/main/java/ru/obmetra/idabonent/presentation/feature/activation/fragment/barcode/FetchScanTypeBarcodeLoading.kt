/*
 * Emits one LoadingChange to whichever collector it is given. It keeps no state, so a single
 * instance can serve repeated calls.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow.BarcodeChange

@Suppress("UNCHECKED_CAST")
private class FetchScanTypeBarcodeLoading {

    suspend operator fun invoke(collector: FlowCollector<BarcodeChange>) {
        collector.emit(BarcodeChange.LoadingChange)
    }

}
