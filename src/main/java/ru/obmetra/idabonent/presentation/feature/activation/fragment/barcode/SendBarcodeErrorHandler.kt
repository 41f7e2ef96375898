package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.exception.NullOrEmptyValueException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow.BarcodeChange

class SendBarcodeErrorHandler {

    suspend operator fun invoke(
        collector: FlowCollector<BarcodeChange>,
        e: Throwable,
    ) {
        // The empty-value check runs first. A throwable that is neither of these types emits the
        // error change with its own message.
        if (e is NullOrEmptyValueException) {
            collector.emit(BarcodeChange.EmptyBarcodeChange)
        } else if (e is ResponseException) {
            collector.emit(BarcodeChange.ErrorBarcodeChange(e.model.displayErrorMessage))
        } else {
            collector.emit(BarcodeChange.ErrorBarcodeChange(e.message.orEmpty()))
        }
    }

}
