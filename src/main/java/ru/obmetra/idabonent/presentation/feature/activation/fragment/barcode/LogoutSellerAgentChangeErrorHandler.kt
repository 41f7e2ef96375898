package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow.BarcodeChange

class LogoutSellerAgentChangeErrorHandler() {

    suspend operator fun invoke(
        collector: FlowCollector<BarcodeChange>,
        e: Throwable,
    ) {
        // A ResponseException produces an error change with its display message; any other
        // throwable one with its own message.
        if (e is ResponseException) {
            collector.emit(BarcodeChange.ErrorBarcodeChange(e.model.displayErrorMessage))
        } else {
            collector.emit(BarcodeChange.ErrorBarcodeChange(e.message.orEmpty()))
        }
    }

}
