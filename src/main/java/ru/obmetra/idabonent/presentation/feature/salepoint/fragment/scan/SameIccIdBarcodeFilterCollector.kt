package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel
import ru.obmetra.idabonent.domain.usecase.salepoint.param.GetSalePointSimParam

// Пропускает набор дальше, только если в нем еще нет баркода с тем же ICCID
class SameIccIdBarcodeFilterCollector(
    private val collector: FlowCollector<Set<SalePointBarcodeModel>>,
    private val param: GetSalePointSimParam
) : FlowCollector<Set<SalePointBarcodeModel>> {
    override suspend fun emit(value: Set<SalePointBarcodeModel>) {
        // Null ICCIDs count as empty and whitespace is trimmed, so a null param matches any blank
        // or null entry and blocks emission.
        if (value.none { it.iccId?.trim() ?: "" == param.iccId?.trim() ?: "" })
            collector.emit(value)
    }
}
