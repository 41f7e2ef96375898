/*
 * Builds the multi-barcode check flow. The use case's SIM lookup goes through
 * checkMultiBarcodeChangeMap, a loading state is emitted before collection starts, and upstream
 * failures go to emitCheckMultiBarcodeError.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

import ru.obmetra.idabonent.domain.usecase.salepoint.param.GetSalePointSimParam
import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel

internal fun PointScanBarcodeViewModel.checkMultiBarcodeChangeFlow(
    barcodes: MutableSet<SalePointBarcodeModel>,
    param: GetSalePointSimParam
) = getSalePointSimUseCase.execute(param)
    .checkMultiBarcodeChangeMap(barcodes, this@checkMultiBarcodeChangeFlow)
    .onStart { emitCheckMultiBarcodeLoading() }
    .catch { error -> emitCheckMultiBarcodeError(error) }
