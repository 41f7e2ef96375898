/*
 * Converts each barcode type that arrives into a BarcodeChange with the view model's parser and
 * forwards the result downstream.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.common.BarcodeTypeModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow.BarcodeChange

@Suppress("UNCHECKED_CAST")
class FetchScanTypeBarcodeCollector (
    private val collector: FlowCollector<BarcodeChange>,
    private val viewModel: StepScanBarcodeViewModel
    ): FlowCollector<BarcodeTypeModel> {

        override suspend fun emit(value: BarcodeTypeModel) {
            // This parses once per value, and emit suspends until downstream has handled the
            // change.
            collector.emit(viewModel.parseScanTypeBarcode(value))
        }

}
