/*
 * Maps every upstream emission, whatever its value, to a SuccessBarcodeChange built from the model
 * passed at construction, and emits it downstream.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow.BarcodeChange

class SuccessBarcodeChangeCollector<T>(
    private val collector: FlowCollector<BarcodeChange>,
    private val model: ActivationModel?
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The model is declared nullable but asserted here, so a null model throws
        // NullPointerException at the first emission, not at construction.
        collector.emit(BarcodeChange.SuccessBarcodeChange(model!!))
    }
}
