package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow.PointScanBarcodeChange

// Добавляет полученные баркоды в набор и выдает изменение успешной проверки
class CheckMultiBarcodeSuccessCollector(
    private val collector: FlowCollector<PointScanBarcodeChange>,
    private val set: MutableSet<SalePointBarcodeModel>,
    private val viewModel: PointScanBarcodeViewModel
) : FlowCollector<List<SalePointBarcodeModel>> {
    override suspend fun emit(value: List<SalePointBarcodeModel>) {
        // The set is filled before the change is built and emitted; elements equal to ones already
        // present are not added again.
        set.addAll(value)
        collector.emit(viewModel.successCheckMultiBarcodeChange())
    }
}
