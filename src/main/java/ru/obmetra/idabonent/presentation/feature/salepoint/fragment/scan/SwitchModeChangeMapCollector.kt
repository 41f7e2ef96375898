/*
 * Applies a mode-switch action: it stores the action's multi flag on the view model, then picks
 * one of four changes from that flag and the view model's current count.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow.PointScanBarcodeAction
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow.PointScanBarcodeChange

// Сохраняет выбранный режим и выдает изменение в зависимости от режима и количества отсканированных баркодов
class SwitchModeChangeMapCollector(
    private val collector: FlowCollector<PointScanBarcodeChange>,
    private val viewModel: PointScanBarcodeViewModel
) : FlowCollector<PointScanBarcodeAction> {
    override suspend fun emit(value: PointScanBarcodeAction) {
        // Expects only SetSwitchModeAction as input; any other action fails this cast.
        viewModel.isMulti = (value as PointScanBarcodeAction.SetSwitchModeAction).isMulti
        collector.emit(
            when {
                viewModel.isMulti && viewModel.currentCount > 0 -> PointScanBarcodeChange.SetEnabledMultiModeChange
                viewModel.isMulti && viewModel.currentCount == 0 -> PointScanBarcodeChange.SetDisabledMultiModeChange
                // Only this change carries the count, e.g. single mode with a count of 3 gives
                // SetEnabledSingleModeChange(3), while single mode with a count of 0 goes to the
                // else branch.
                !viewModel.isMulti && viewModel.currentCount > 0 -> PointScanBarcodeChange.SetEnabledSingleModeChange(viewModel.currentCount)
                else -> PointScanBarcodeChange.SetDisabledSingleModeChange
            }
        )
    }
}
