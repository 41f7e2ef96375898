/*
 * Maps any upstream flow into SuccessBarcodeChange emissions for the one activation model given at
 * construction.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow.BarcodeChange

/**
 * Every upstream value means the step was completed for model.
 */
class ConfirmCompletedStepChangeCollector<T>(
    private val collector: FlowCollector<BarcodeChange.SuccessBarcodeChange>,
    private val model: ActivationModel
) : FlowCollector<T> {
    /**
     * Each upstream value, whatever its type, yields a new SuccessBarcodeChange wrapping the same
     * model.
     */
    override suspend fun emit(value: T) {
        collector.emit(BarcodeChange.SuccessBarcodeChange(model))
    }
}
