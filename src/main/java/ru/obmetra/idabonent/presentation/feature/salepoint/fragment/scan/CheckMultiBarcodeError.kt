package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow.PointScanBarcodeChange

// Ошибки ResponseException передаются как ErrorBarcodeChange, остальные — со своим сообщением
internal suspend fun FlowCollector<PointScanBarcodeChange>.emitCheckMultiBarcodeError(throwable: Throwable) {
    // Any other throwable becomes an ErrorBarcodeChange with its own message, so a preceding
    // LoadingBarcodeChange is always replaced.
    return when (throwable) {
        is ResponseException -> emit(
            PointScanBarcodeChange.ErrorBarcodeChange(
                throwable.model.displayErrorMessage
            )
        )
        else -> emit(PointScanBarcodeChange.ErrorBarcodeChange(throwable.message.orEmpty()))
    }
}
