package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow.BarcodeChange

class LogoutSellerAgentChangeErrorHandler() {

    suspend operator fun invoke(
        collector: FlowCollector<BarcodeChange>,
        e: Throwable,
    ) {
        // Only a ResponseException produces an error change; any other throwable is swallowed
        // without emitting anything.
        if (e is ResponseException) {
            collector.emit(BarcodeChange.ErrorBarcodeChange(e.model.displayErrorMessage))
        }
    }

}
