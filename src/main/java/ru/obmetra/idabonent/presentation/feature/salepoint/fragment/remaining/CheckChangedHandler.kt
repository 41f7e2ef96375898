/*
 * Handles a check-change action by merging the checked state into the view model's current barcode
 * set, storing the result back and emitting it as one change; the action's contents are not read.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining.flow.PointRemainingAction
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining.flow.PointRemainingChange

/** Merges the checked state into the current barcode set and reports the new set. */
internal class CheckChangedHandler(
    private val viewModel: PointRemainingViewModel,
) : suspend (PointRemainingAction.CheckChangedAction) -> Flow<PointRemainingChange> {
    override suspend fun invoke(action: PointRemainingAction.CheckChangedAction): Flow<PointRemainingChange> {
        val merged = viewModel.mergeCheckedState(viewModel.currentBarcodeSet)
        // Written back before emitting so later merges start from this set.
        viewModel.currentBarcodeSet = merged
        return flowOf(PointRemainingChange.CheckedChangedChange(merged))
    }
}
