/*
 * Narrows a stream of mixed values to the typed GetActivationStateAction stream of the wrapped
 * collector, so the downstream sees only state re-read requests.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationAction

/**
 * Passes on only the actions that re-read the activation state.
 */
internal class ActivationStateActionCollector(
    private val collector: FlowCollector<SelectIdentificationAction.GetActivationStateAction>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Null and every other action type fail this check and are dropped without error.
        if (value is SelectIdentificationAction.GetActivationStateAction)
            collector.emit(value)
    }
}
