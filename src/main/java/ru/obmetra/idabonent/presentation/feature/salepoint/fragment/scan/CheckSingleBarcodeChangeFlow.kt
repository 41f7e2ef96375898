/*
 * Builds the flow for checking one scanned barcode. The SIM lookup is mapped by
 * checkSingleBarcodeChangeMap into change states, and LoadingBarcodeChange is emitted first. An
 * upstream failure then becomes an ErrorBarcodeChange value instead of ending the flow with an
 * exception.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel
import ru.obmetra.idabonent.domain.usecase.salepoint.param.GetSalePointSimParam
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow.PointScanBarcodeChange

internal fun PointScanBarcodeViewModel.checkSingleBarcodeChangeFlow(
    barcodes: MutableSet<SalePointBarcodeModel>,
    param: GetSalePointSimParam
) = getSalePointSimUseCase.execute(param)
    .checkSingleBarcodeChangeMap(barcodes, this@checkSingleBarcodeChangeFlow)
    .onStart { emit(PointScanBarcodeChange.LoadingBarcodeChange) }
    .catch { error ->
        if (error is ResponseException) {
            // A ResponseException supplies its model's displayErrorMessage. Any other error falls
            // back to its own message, or an empty string when that is null.
            val message = error.model.displayErrorMessage
            emit(PointScanBarcodeChange.ErrorBarcodeChange(message))
        } else {
            emit(PointScanBarcodeChange.ErrorBarcodeChange(error.message.orEmpty()))
        }
    }
