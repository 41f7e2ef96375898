/*
 * Pulls the activation model out of step data: each upstream value is cast to ScanBarcodeData and
 * its inData.activationModel is emitted downstream.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData

class ScanBarcodeActivationMapCollector<T>(
    private val collector: FlowCollector<ActivationModel?>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value that is not ScanBarcodeData throws ClassCastException, which ends the
        // collection.
        collector.emit((value as BaseStepData.ScanBarcodeData).inData.activationModel)
    }
}
