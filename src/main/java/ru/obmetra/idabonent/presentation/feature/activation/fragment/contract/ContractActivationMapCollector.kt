/*
 * Turns each incoming step value into its activation model and passes that, possibly null, to the
 * wrapped collector.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contract

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData

class ContractActivationMapCollector<T : BaseStepData>(
    private val collector: FlowCollector<ActivationModel?>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast expects contract data, so any other step subtype throws ClassCastException here
        // instead of being skipped.
        collector.emit((value as BaseStepData.ContractData).inData.activationModel)
    }
}
