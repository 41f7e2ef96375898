/*
 * Maps a CheckValidateAction to one validation change, based on the view model's mode, range
 * bounds and count as they stand when the action arrives.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow.PointScanBarcodeAction
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow.PointScanBarcodeChange

class CheckValidateMapCollector<T>(
    private val emitAsValidate: FlowCollector<PointScanBarcodeChange>,
    private val model: PointScanBarcodeViewModel
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // This is a hard cast, so any other value throws ClassCastException and must be filtered
        // out upstream.
        val mapped = value as PointScanBarcodeAction.CheckValidateAction
        when {
            model.isMulti -> {
                // Range mode needs both bounds and a count above one. With both bounds set but a
                // count of 1, it still emits IdleChange.
                if (model.firstSim == null || model.lastSim == null || model.currentCount <= 1) {
                    emitAsValidate.emit(PointScanBarcodeChange.IdleChange)
                } else {
                    emitAsValidate.emit(PointScanBarcodeChange.SuccessRangeValidationMultiMode)
                }
            }
            // Single mode: a count of 3 enables with 3, while zero or below disables.
            model.currentCount > 0 -> emitAsValidate.emit(PointScanBarcodeChange.SetEnabledSingleModeChange(model.currentCount))
            else -> emitAsValidate.emit(PointScanBarcodeChange.SetDisabledSingleModeChange)
        }
    }
}
