/*
 * Turns each upstream emission, whatever its value, into one CompletedStepChange sent to the
 * wrapped collector.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationChange

class CompleteStepChangeCollector<T>(
    private val collector: FlowCollector<SelectIdentificationChange.CompletedStepChange>,
) : FlowCollector<T> {

    /**
     * The value is ignored, so three upstream emissions give three identical CompletedStepChange
     * emissions.
     */
    override suspend fun emit(value: T) {
        collector.emit(SelectIdentificationChange.CompletedStepChange)
    }
}
