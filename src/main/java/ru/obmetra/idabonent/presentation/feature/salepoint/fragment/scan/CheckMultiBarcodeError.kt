package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow.PointScanBarcodeChange

// Ошибки ResponseException передаются как ErrorBarcodeChange, остальные игнорируются
internal suspend fun FlowCollector<PointScanBarcodeChange>.emitCheckMultiBarcodeError(throwable: Throwable) {
    // Any other throwable is swallowed with nothing emitted, so a preceding LoadingBarcodeChange
    // is not replaced by this call.
    return when (throwable) {
        is ResponseException -> emit(
            PointScanBarcodeChange.ErrorBarcodeChange(
                throwable.model.displayErrorMessage
            )
        )
        else -> Unit
    }
}
