/*
 * Narrows a stream of scan actions to mode-switch actions by forwarding only SetSwitchModeAction
 * and silently dropping every other action.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow.PointScanBarcodeAction

// Пропускает дальше только действия смены режима сканирования
class SwitchModeActionFilterCollector(
    private val collector: FlowCollector<PointScanBarcodeAction.SetSwitchModeAction>
) : FlowCollector<PointScanBarcodeAction> {
    override suspend fun emit(value: PointScanBarcodeAction) {
        // The smart cast here lets the typed downstream collector accept the value.
        if (value is PointScanBarcodeAction.SetSwitchModeAction)
            collector.emit(value)
    }
}
