/*
 * Ignores the action's contents and instead reads the checked barcodes and the current sale point
 * model from the view model. It passes them to the step use case and wraps the returned flow, so
 * each Unit it emits becomes a CompletedStepChange.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointOutData
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining.flow.PointRemainingAction
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining.flow.PointRemainingChange

// Completes the step with the checked barcodes of the current sale point.
internal class ScanRemainingSimsHandler(private val model: PointRemainingViewModel) :
    suspend (PointRemainingAction.ScanRemainingSimAction) -> Flow<PointRemainingChange.CompletedStepChange> {

    override suspend operator fun invoke(action: PointRemainingAction.ScanRemainingSimAction): Flow<PointRemainingChange.CompletedStepChange> {
        // The filter copies the checked items at call time, and toSet drops equal duplicates; when
        // nothing is checked, an empty set is still sent.
        val barcodes = model.currentBarcodeSet.filter { it.isChecked }.toSet()
        val out = model.stepUseCase.completeStep(SalePointOutData.PointRemainingOutData(model.currentSalesPointModel, barcodes))

        return CompletedStepFlow(out)
    }
}
