package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow.BarcodeChange

@Suppress("UNCHECKED_CAST")
private class FetchScanTypeBarcodeError {

    /**
     * A ResponseException yields an ErrorChange with its display message; any other throwable one
     * with its own message. Nothing is rethrown.
     */
    suspend operator fun invoke(collector: FlowCollector<BarcodeChange>, e: Throwable) {
        if (e is ResponseException) {
            collector.emit(BarcodeChange.ErrorChange(e.model.displayErrorMessage))
        } else {
            collector.emit(BarcodeChange.ErrorChange(e.message.orEmpty()))
        }
    }

}
