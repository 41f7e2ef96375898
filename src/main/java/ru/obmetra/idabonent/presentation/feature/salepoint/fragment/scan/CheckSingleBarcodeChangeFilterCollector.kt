package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel
import ru.obmetra.idabonent.domain.usecase.salepoint.param.GetSalePointSimParam

// Passes the set on only when none of its barcodes has the ICC ID of the param
internal class CheckSingleBarcodeChangeFilterCollector(
    private val collector: FlowCollector<Set<SalePointBarcodeModel>>,
    private val param: GetSalePointSimParam
) : FlowCollector<Set<SalePointBarcodeModel>> {

    override suspend fun emit(value: Set<SalePointBarcodeModel>) {
        // Null, empty and whitespace-only ICC IDs all compare as empty, so a param without one
        // excludes any set holding a barcode without one.
        val isExcluded = value.find { barcode ->
            val barcodeIccId = barcode.iccId?.trim() ?: ""
            val paramIccId = param.iccId?.trim() ?: ""

            barcodeIccId == paramIccId
        }

        // Passes on only when no barcode matched, so an empty set always passes.
        isExcluded ?: collector.emit(value)
    }
}
